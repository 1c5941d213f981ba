/*
 * Base for the CSV-backed config tables: a subclass names the file, parses one line into a row and
 * gives each row's key, and load fills the key-to-row map that the lookups read. rows is null
 * until load runs, so load must come before any lookup. A missing key throws GameException saying
 * the config data is lost and the game should be restarted to update.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.storage.FileStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 配置数据的缓存
 */
public abstract class ConfigTable {
	protected static FileStorage dataReader = GameContext.getInstance().getFileAccess();
	protected HashMap rows;

	public abstract Object keyOf(Object row);

	public abstract Object parseRow(String line);

	public abstract String getFileName();

	/**
	 * Returns rows in the order of keys, repeating a row for a repeated key; the first missing key
	 * throws and no list is returned.
	 */
	public final List getRowsByKeys(List keys) throws GameException {
		List list = new ArrayList(keys.size());

		for (Object key : keys) {
			if (!rows.containsKey(key))
				throw new GameException(getFileName() + "配置信息遗失，请重启游戏更新");
			list.add(rows.get(key));
		}
		return list;
	}

	public void load() throws GameException {
		rows = new HashMap();
		List list = dataReader.readLines(getFileName());
		// 跳过第一行
		for (int i = 1; i < list.size(); ++i) {
			Object row = parseRow((String) list.get(i));
			// A later line with the same key replaces the earlier row.
			rows.put(keyOf(row), row);
		}
	}

	public final Object getRow(Object key) throws GameException {
		if (!rows.containsKey(key)) {
			throw new GameException(getFileName() + "配置信息遗失，请重启游戏更新" + key);
		}
		return rows.get(key);
	}
}

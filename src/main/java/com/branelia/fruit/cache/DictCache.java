/*
 * Loads dict.csv rows of level, count and name into Achievement objects, and looks names up by a
 * key that combines level and count.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.model.Achievement;
import com.branelia.fruit.util.TextFormatter;

public final class DictCache extends ConfigTable {
	
	@Override
	public final Object keyOf(final Object o) {
		final Achievement item = (Achievement) o;
		return item.getLevel()*10000+item.getCount();
	}

	@Override
	public final Object parseRow(final String r) {
		final Achievement d = new Achievement();
		final StringBuilder sb = new StringBuilder(r);
		d.setLevel(Integer.parseInt(TextFormatter.nextToken(sb)));
		d.setCount(Integer.parseInt(TextFormatter.nextToken(sb)));
		d.setName(TextFormatter.nextToken(sb));
		return d;
	}

	@Override
	public final String getFileName() {
		return "dict.csv";
	}
	
	/**
	 * Uses level 1, so kind 25 reads key 10025.
	 */
	public final String getName(final int kind){
		return getNameByKey(1,kind);
	}
	
	/**
	 * The key is level * 10000 + count, the same formula keyOf uses, so level 2 and count 7 give
	 * 20007. The int key boxes to Integer just as keyOf's result does, and a missing key gives an
	 * empty string.
	 */
	public final String getNameByKey(final int level,final int count){
		final int key = level*10000+count;
		return rows.containsKey(key)?((Achievement)rows.get(key)).getName() : "";
	}

}

/*
 * Keeps the player's meeting records, keyed by an id chosen in addRecord, and persists the whole
 * store with Java serialization to an app-private file named after the player id. load reads that
 * file back, or starts empty. addRecord merges a record into the map, listByRange filters and
 * sorts records for display, and save trims the map to the newest 200 before writing the file. A
 * record's score is read as a time in seconds.
 */
package com.branelia.fruit.cache;

import android.content.Context;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Progress;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 本地保存的相遇信息记录
 */
public final class MeetInfoStore implements Serializable {
	/**
	 * Built once when the class is first used, so GameData.player must already be set by then.
	 */
	private static final String fileName = "meetInfo" + GameData.player.getId();
	private HashMap records;

	private MeetInfoStore() {
		records = new HashMap();
	}

	/**
	 * Any failure while opening or deserializing, such as a missing file, yields a new empty store
	 * instead of an exception.
	 */
	public static MeetInfoStore load() {
		MeetInfoStore store;
		FileInputStream in = null;
		try {
			in = GameContext.getInstance().getContext().openFileInput(fileName);
			ObjectInputStream stream = new ObjectInputStream(in);
			store = (MeetInfoStore) stream.readObject();
			stream.close();
		} catch (Exception e) {
			store = new MeetInfoStore();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return store;
	}

	// range: 0 当天, 1 本周, 2 全部
	public final List listByRange(int range) {
		List list = new ArrayList();
		// Range 2 takes every record unfiltered; 0 and 1 compare the record's day or week of year
		// with the server time's; any other value leaves the list empty.
		if (range == 2) {
			list.addAll(records.values());
		} else {
			for (Iterator iterator = new ArrayList(records.values()).iterator(); iterator
					.hasNext();) {
				Progress obj = (Progress) iterator.next();
				Calendar c1 = Calendar.getInstance();
				// Score holds seconds since the epoch, while getServerTimeMillis is taken as
				// milliseconds.
				c1.setTime(new Date(obj.getScore() * 1000L));
				Calendar c2 = Calendar.getInstance();
				c2.setTime(new Date(GameContext.getServerTimeMillis()));
				if (range == 0) {
					if (c1.get(Calendar.DAY_OF_YEAR) == c2
							.get(Calendar.DAY_OF_YEAR))
						list.add(obj);
				} else if (range == 1
						&& c1.get(Calendar.WEEK_OF_YEAR) == c2
								.get(Calendar.WEEK_OF_YEAR))
					list.add(obj);
			}
		}
		// The today list is ordered newest first by score; the week and all lists are ordered by
		// progress, highest first.
		if (range == 0)
			Collections.sort(list, new MeetTimeComparator(this));
		else
			Collections.sort(list, new MeetScoreComparator(this));
		return list;
	}

	public final void save() {
		List listObjs = new ArrayList(records.values());
		Collections.sort(listObjs, new MeetRecencyComparator(this));
		// Above 200 records, only the newest 200 are kept: 250 records leave 200.
		if ((listObjs.size() > 200)) {
			List subListObjs = listObjs.subList(200, listObjs
					.size());
			for (Iterator iterator = subListObjs.iterator(); iterator.hasNext();) {
				Progress obj = (Progress) iterator.next();
				// the key addRecord stored it under
				records.remove(obj.getMaxScore() == GameData.player.getId() ? obj.getRank() : obj.getMaxScore());
			}
		}
		FileOutputStream out = null;
		try {
			// MODE_PRIVATE replaces any existing file; write errors are printed and not passed to
			// the caller.
			out = GameContext.getInstance().getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
			ObjectOutputStream stream = new ObjectOutputStream(out);
			stream.writeObject(this);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Stores the passed object itself and may change its progress.
	 */
	public final void addRecord(Progress progress) {
		int key;
		if (progress.getMaxScore() == GameData.player.getId())
			key = progress.getRank();
		else
			key = progress.getMaxScore();

		// An existing record with the same key is replaced, and its progress is added in: old 3
		// plus new 2 stores the new record with progress 5.
		if (records.containsKey(key)) {
			Progress ppr = (Progress) records.get(key);
			int p = progress.getProgress() + ppr.getProgress();
			progress.setProgress(p);
		}
		records.put(key, progress);
	}

}

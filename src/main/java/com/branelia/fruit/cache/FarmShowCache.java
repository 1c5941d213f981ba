/*
 * Parses farm_show_ui.csv into Requirement rows. As each row is parsed, it is also filed into a
 * list for its minLevel, and that minLevel is recorded as a kind 1 or kind 2 key. The table key
 * joins five fields into one string. The side indexes are filled by parseRow itself, so they hold
 * only the rows this instance has parsed.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.model.Requirement;
import com.branelia.fruit.util.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;

public final class FarmShowCache extends ConfigTable {
	
	private HashMap<Byte,ArrayList<Requirement>> entriesByKey = new HashMap<Byte,ArrayList<Requirement>>();
	
	private ArrayList<Byte> primaryKeys = new ArrayList<Byte>();
	
	private ArrayList<Byte> secondaryKeys = new ArrayList<Byte>();
	
	@Override
	public final Object keyOf(final Object o) {
		final Requirement item = (Requirement) o;
		final StringBuffer sb = new StringBuffer();
		sb.append(item.getMinLevel())
			.append(item.getMaxLevel())
			.append(item.getCost())
			.append(item.getTime())
			.append(item.getPower());
		return sb.toString();
	}

	@Override
	public final Object parseRow(final String r) {
		final Requirement d = new Requirement();
		final StringBuilder sb = new StringBuilder(r);
		d.setMinLevel(Byte.valueOf(TextFormatter.nextToken(sb)));
		d.setMaxLevel(Byte.valueOf(TextFormatter.nextToken(sb)));
		d.setCost(Integer.valueOf(TextFormatter.nextToken(sb)));
		d.setTime(Integer.valueOf(TextFormatter.nextToken(sb)));
		d.setPower(Integer.valueOf(TextFormatter.nextToken(sb)));
		d.setKind(Byte.valueOf(TextFormatter.nextToken(sb)));
		// Rows are grouped by minLevel whatever their kind. The key lists keep first-seen order
		// and hold each value once, and rows of kinds other than 1 and 2 are only grouped.
		ArrayList<Requirement> rate = getByType(d.getMinLevel());
		rate.add(d);
		if(d.getKind() == 1){
			if(!primaryKeys.contains(d.getMinLevel()))
				primaryKeys.add(d.getMinLevel());
		}else if(d.getKind() == 2){
			if(!secondaryKeys.contains(d.getMinLevel()))
				secondaryKeys.add(d.getMinLevel());
		}
		return d;
	}

	@Override
	public final String getFileName() {
		return "farm_show_ui.csv";
	}

	/**
	 * Never returns null: a missing type gets a new empty list stored under it, so even a lookup
	 * can add an entry.
	 */
	public final ArrayList<Requirement> getByType(final byte type){
		if(!entriesByKey.containsKey(type))
			entriesByKey.put(type, new ArrayList<Requirement>());
		return entriesByKey.get(type);
	}
	
	/**
	 * Returns the live list rather than a copy; getSecondaryKeys does the same.
	 */
	public final ArrayList<Byte> getPrimaryKeys(){
		return this.primaryKeys;
	}
	
	public final ArrayList<Byte> getSecondaryKeys(){
		return this.secondaryKeys;
	}
	
}

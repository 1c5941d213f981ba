/*
 * Parses farm_ui.csv into DropRule rows keyed by a string built from all seven fields. As each row
 * is parsed, it is also added to a list shared by rows with the same kind and rarity. After the
 * normal load, a snapshot of all rows is kept in allEntries.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.DropRule;
import com.branelia.fruit.util.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FarmUiCache extends ConfigTable {

	private HashMap<String,ArrayList<DropRule>> entriesByKeys = new HashMap<String,ArrayList<DropRule>>();
	
	private List allEntries;
	
	@Override
	public final Object keyOf(final Object o) {
		final DropRule item = (DropRule) o;
		final StringBuffer sb = new StringBuffer();
		// Joins the seven fields with no separator: kind 1, rarity 2, tier 3, name A, counts 10
		// and 20, and step 5 give "123A10205".
		sb.append(item.getKind())
			.append(item.getRarity())
			.append(item.getTier())
			.append(item.getName())
			.append(item.getMinCount())
			.append(item.getMaxCount())
			.append(item.getStep());
		return sb.toString();
	}

	@Override
	public final Object parseRow(final String r) {
		final DropRule d = new DropRule();
		final StringBuilder sb = new StringBuilder(r);
		d.setKind(Byte.valueOf(TextFormatter.nextToken(sb)));
		d.setRarity(Byte.valueOf(TextFormatter.nextToken(sb)));
		d.setTier(Byte.valueOf(TextFormatter.nextToken(sb)));
		d.setName(TextFormatter.nextToken(sb));
		d.setMinCount(Integer.valueOf(TextFormatter.nextToken(sb)));
		d.setMaxCount(Integer.valueOf(TextFormatter.nextToken(sb)));
		d.setStep(Integer.valueOf(TextFormatter.nextToken(sb)));
		byte rarity = d.getRarity();
		ArrayList<DropRule> rate = getByKeys(d.getKind(),rarity);
		rate.add(d);
		return d;
	}

	@Override
	public final String getFileName() {
		return "farm_ui.csv";
	}

	/**
	 * The group key joins kind and rarity as text, so kind 2 and rarity 3 give "23". A missing
	 * group is created empty and stored, so the result is never null.
	 */
	public final ArrayList<DropRule> getByKeys(final byte kind,final byte rarity){
		StringBuffer sb = new StringBuffer();
		sb.append(kind)
			.append(rarity);
		if(!entriesByKeys.containsKey(sb.toString()))
			entriesByKeys.put(sb.toString(), new ArrayList<DropRule>());
		return entriesByKeys.get(sb.toString());
	}
	
	@Override
	public final void load() throws GameException {
		super.load();
		allEntries = new ArrayList(rows.values());
	}

	
}

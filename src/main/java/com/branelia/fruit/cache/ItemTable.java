/*
 * Loads item templates from prop_item.csv, keyed by template id, and indexes them by type into
 * groups. parseRow reads one line column by column into an ItemTemplate. load runs the base load,
 * then appends each template to the list for its type, which is the list itemsOfGroup returns.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.util.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ItemTable extends ConfigTable {
	/**
	 * Maps a type (boxed Integer) to the list of templates of that type; created with the object
	 * and filled by load.
	 */
	private HashMap itemsByGroup = new HashMap();

	@Override
	public final Object keyOf(Object row) {
		return ((ItemTemplate) row).getTemplateId();
	}

	/**
	 * Expects fourteen fields in the order read below: id, name, level, level cap, sort order,
	 * description, icon, grow seconds, type, quality, display name, crop image, unit, enabled. A
	 * non-numeric value in a number field throws NumberFormatException from valueOf.
	 */
	@Override
	public final Object parseRow(String row) {
		ItemTemplate template = new ItemTemplate();
		StringBuilder builder = new StringBuilder(row);
		template.setTemplateId(Short.valueOf(TextFormatter.nextToken(builder))
				.shortValue());
		template.setName(TextFormatter.nextToken(builder));
		template.setLevel(Integer.valueOf(TextFormatter.nextToken(builder))
				.intValue());
		template.setLevelCap(Integer.valueOf(TextFormatter.nextToken(builder))
				.intValue());
		template.setSortOrder(Integer.valueOf(TextFormatter.nextToken(builder))
				.intValue());
		template.setDescription(TextFormatter.nextToken(builder));
		template.setIconName(TextFormatter.nextToken(builder));
		template.setGrowSeconds(Integer.valueOf(TextFormatter
				.nextToken(builder)).intValue());
		template.setType(Integer.valueOf(TextFormatter.nextToken(builder))
				.intValue());
		template.setQuality(Integer.valueOf(TextFormatter.nextToken(builder))
				.intValue());
		template.setDisplayName(TextFormatter.nextToken(builder));
		template.setCropImage(TextFormatter.nextToken(builder));
		template.setUnit(TextFormatter.nextToken(builder));
		template.setEnabled(Byte.valueOf(TextFormatter.nextToken(builder))
				.byteValue());
		return template;
	}

	@Override
	public final String getFileName() {
		return "prop_item.csv";
	}

	/**
	 * Never returns null: an unseen type gets a new empty list that is stored, so anything the
	 * caller adds to it stays in that group.
	 */
	public final List itemsOfGroup(int type) {
		if (!itemsByGroup.containsKey(type))
			itemsByGroup.put(type, new ArrayList());
		return (List) itemsByGroup.get(type);
	}

	@Override
	public final void load() throws GameException {
		super.load();
		for (Iterator iterator = rows.keySet().iterator(); iterator.hasNext();) {
			ItemTemplate template = (ItemTemplate) rows.get(iterator.next());
			itemsOfGroup(template.getType()).add(template);
		}
	}
}

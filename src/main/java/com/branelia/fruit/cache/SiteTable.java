/*
 * Loads site item info from prop_site.csv into ItemInfo2 rows keyed by item id.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.model.ItemInfo2;
import com.branelia.fruit.util.TextFormatter;

public final class SiteTable extends ConfigTable {
	@Override
	public final Object keyOf(Object row) {
		return ((ItemInfo2) row).getItemId();
	}

	@Override
	public final Object parseRow(String row) {
		// Reads eight fields in order: id, category, name, sell price, duration, description,
		// grade, icon name. A bad number throws NumberFormatException from valueOf, and a later
		// line with the same id replaces the earlier one.
		ItemInfo2 info = new ItemInfo2();
		StringBuilder builder = new StringBuilder(row);
		info.setItemId(Short.valueOf(TextFormatter.nextToken(builder))
				.shortValue());
		info.setCategory(Byte.valueOf(TextFormatter.nextToken(builder))
				.byteValue());
		info.setName(TextFormatter.nextToken(builder));
		info.setSellPrice(Short.valueOf(TextFormatter.nextToken(builder))
				.shortValue());
		info.setDuration(Integer.valueOf(TextFormatter.nextToken(builder))
				.intValue());
		info.setDescription(TextFormatter.nextToken(builder));
		info.setGrade(Byte.valueOf(TextFormatter.nextToken(builder)).byteValue());
		info.setIconName(TextFormatter.nextToken(builder));
		return info;
	}

	@Override
	public final String getFileName() {
		return "prop_site.csv";
	}
}

/*
 * Config table for prop_guard.csv that parses each line with Attributes.parse and keys rows by
 * getKind.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.model.Attributes;

public final class GuardTable extends ConfigTable {
	@Override
	public final Object keyOf(Object row) {
		return ((Attributes) row).getKind();
	}

	@Override
	public final Object parseRow(String row) {
		return Attributes.parse(row);
	}

	@Override
	public final String getFileName() {
		return "prop_guard.csv";
	}
}

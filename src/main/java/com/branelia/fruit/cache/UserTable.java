/*
 * Loads prop_user.csv into Tally rows of kind, value and rank, keyed by kind, so a later line with
 * an existing kind replaces the earlier one.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.model.Tally;
import com.branelia.fruit.util.TextFormatter;

public final class UserTable extends ConfigTable {
	@Override
	public final Object keyOf(Object row) {
		return ((Tally) row).getKind();
	}

	@Override
	public final Object parseRow(String row) {
		Tally tally = new Tally();
		StringBuilder sb = new StringBuilder(row);
		tally.setKind(Byte.valueOf(TextFormatter.nextToken(sb)).byteValue());
		tally.setValue(Integer.valueOf(TextFormatter.nextToken(sb)).intValue());
		tally.setRank(Byte.valueOf(TextFormatter.nextToken(sb)).byteValue());
		return tally;
	}

	@Override
	public final String getFileName() {
		return "prop_user.csv";
	}
}

/*
 * Loads effect rates from site_effect.csv and looks them up by type and level through one combined
 * integer key.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.model.StatRecord;
import com.branelia.fruit.util.TextFormatter;

public final class SiteEffectTable extends ConfigTable {
	// 未配置时返回 100
	public final int getEffectRate(short type, short level) {
		// Mirrors keyOf: type matches the weight column and level matches the rank column, so type
		// 3 at level 5 looks up key 30005.
		int key = type * 10000 + level;
		return rows.containsKey(key) ? ((StatRecord) rows.get(key)).getAmount()
				: 100;
	}

	@Override
	public final Object keyOf(Object row) {
		StatRecord statRecord = (StatRecord) row;
		return (statRecord.getWeight() * 10000 + statRecord.getRank());
	}

	@Override
	public final Object parseRow(String row) {
		// Columns are read in the order rank, weight, amount.
		StatRecord record = new StatRecord();
		StringBuilder builder = new StringBuilder(row);
		record.setRank(Byte.valueOf(TextFormatter.nextToken(builder))
				.byteValue());
		record.setWeight(Short.valueOf(TextFormatter.nextToken(builder))
				.shortValue());
		record.setAmount(Integer.valueOf(TextFormatter.nextToken(builder))
				.intValue());
		return record;
	}

	@Override
	public final String getFileName() {
		return "site_effect.csv";
	}
}

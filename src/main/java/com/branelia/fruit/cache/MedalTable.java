/*
 * Loads medals from prop_medal.csv keyed by medal id and, after loading, adds every medal's
 * getOrder into totalWeight; getCount gives the number of distinct medal ids.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Medal;

import java.util.ArrayList;
import java.util.Iterator;

public final class MedalTable extends ConfigTable {
	private int totalWeight = 0;

	@Override
	public final Object keyOf(Object row) {
		return ((Medal) row).getMedalId();
	}

	@Override
	public final Object parseRow(String row) {
		return Medal.parse(row);
	}

	@Override
	public final String getFileName() {
		return "prop_medal.csv";
	}

	@Override
	public final void load() throws GameException {
		super.load();
		Iterator iterator = new ArrayList(rows.values()).iterator();
		while (iterator.hasNext()) {
			Medal medal = (Medal) iterator.next();
			// For example, medals with orders 3, 5 and 2 give a total weight of 10.
			totalWeight += medal.getOrder();
		}
	}

	public final int getTotalWeight() {
		return totalWeight;
	}

	public final int getCount() {
		return rows.size();
	}
}

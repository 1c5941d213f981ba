/*
 * Parses event_seed.csv rows into Recipe objects keyed by their major value, reading a fixed run
 * of leading fields followed by cost and amount pairs.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.model.Recipe;
import com.branelia.fruit.util.TextFormatter;

public final class EventSeedCache extends ConfigTable {

	@Override
	public final Object keyOf(final Object o) {
		final Recipe item = (Recipe) o;
		return item.getMajor();
	}

	@Override
	public final Object parseRow(final String r) {
		final Recipe d = new Recipe();
		final StringBuilder sb = new StringBuilder(r);
		d.setMajor(Short.valueOf(TextFormatter.nextToken(sb)));
		d.setMinor(Short.valueOf(TextFormatter.nextToken(sb)));
		d.setKind(Byte.valueOf(TextFormatter.nextToken(sb)));
		d.setTier(Byte.valueOf(TextFormatter.nextToken(sb)));
		d.setName(TextFormatter.nextToken(sb));
		// After the five leading fields, each row must carry one cost token and one amount token
		// for each slot of the costs array, so three cost slots need 5 + 2 * 3 = 11 tokens. The
		// loop fills arrays the Recipe already holds, so amounts must be at least as long as
		// costs.
		for(int i = 0; i < d.getCosts().length; i ++){
			d.getCosts()[i] = Short.valueOf(TextFormatter.nextToken(sb));
			d.getAmounts()[i] = Integer.valueOf(TextFormatter.nextToken(sb));
		}
		return d;
	}

	@Override
	public final String getFileName() {
		return "event_seed.csv";
	}

}

/*
 * Loads errcode.csv rows of a short code and a message label into Bonus objects keyed by the code,
 * and turns codes into message text.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Bonus;
import com.branelia.fruit.util.TextFormatter;

public final class ErrCodeCache extends ConfigTable {

	public ErrCodeCache() {
	}
	
	@Override
	public final Object keyOf(final Object o) {
		final Bonus error = (Bonus) o;
		return error.getAmount();
	}

	@Override
	public final Object parseRow(final String r) {
		final Bonus d = new Bonus();
		final StringBuilder sb = new StringBuilder(r);
		d.setAmount(Short.parseShort(TextFormatter.nextToken(sb)));
		d.setLabel(TextFormatter.nextToken(sb));
		return d;
	}

	@Override
	public final String getFileName() {
		return "errcode.csv";
	}

	/**
	 * Keys are boxed Shorts, which the short parameter matches when boxed. An unknown code returns
	 * a fixed unknown-error text, and a failed row lookup returns an empty string.
	 */
	public final String getErrorMessage(final short error) {
		if (!rows.containsKey(error)) return "未知错误";
		String label = "";
		try {
			label = ((Bonus)getRow(error)).getLabel();
		} catch (GameException e) {
		}
		return label;
	}

}

/*
 * Parses farm_skill_ui.csv into EntryText rows of code, name, description, tooltip and url, keyed
 * by the code.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.model.EntryText;
import com.branelia.fruit.util.TextFormatter;

public final class FarmSkillCache extends ConfigTable {
	
	@Override
	public final Object keyOf(final Object o) {
		final EntryText item = (EntryText) o;
		return item.getCode();
	}

	@Override
	public final Object parseRow(final String r) {
		final EntryText d = new EntryText();
		final StringBuilder sb = new StringBuilder(r);
		// Token order fixes the field order. The first token is the code and becomes the key, and
		// the next four are read in turn as text.
		d.setCode(Short.valueOf(TextFormatter.nextToken(sb)));
		d.setName(String.valueOf(TextFormatter.nextToken(sb)));
		d.setDescription(String.valueOf(TextFormatter.nextToken(sb)));
		d.setTooltip(String.valueOf(TextFormatter.nextToken(sb)));
		d.setUrl(String.valueOf(TextFormatter.nextToken(sb)));
		return d;
	}

	@Override
	public final String getFileName() {
		return "farm_skill_ui.csv";
	}

}

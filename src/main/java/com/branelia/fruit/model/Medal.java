/*
 * Medal definition parsed from one text row; identity, ordering and hashing are all keyed on
 * medalId alone.
 */
package com.branelia.fruit.model;

import com.branelia.fruit.util.TextFormatter;

public final class Medal implements Comparable {
	private String name;
	private String description;
	private short medalId = 0;
	private String icon;
	private String background;
	private int order;
	private String requirement;

	/**
	 * Reads id, name, background, order and requirement in that order, then reads description.
	 * Everything left in the builder becomes the icon verbatim. A non-numeric id or order throws
	 * NumberFormatException.
	 */
	public static Medal parse(String row) {
		Medal medal = new Medal();
		StringBuilder tokens = new StringBuilder(row);
		medal.medalId = Short.valueOf(
				TextFormatter.nextToken(tokens)).shortValue();
		medal.name = TextFormatter.nextToken(tokens);

		medal.background = TextFormatter.nextToken(tokens);
		medal.order = Integer.valueOf(
				TextFormatter.nextToken(tokens)).intValue();
		medal.requirement = TextFormatter.nextToken(tokens);
		medal.description = TextFormatter.nextToken(tokens);
		medal.icon = tokens.toString();
		return medal;
	}

	public final short getMedalId() {
		return this.medalId;
	}

	public final String getName() {
		return this.name;
	}

	public final String getBackground() {
		// A null or whitespace-only background falls back to the string "medal_bg".
		return (this.background == null)
				|| (this.background.trim().length() == 0) ? "medal_bg"
				: this.background;
	}

	public final int compareTo(Object object) {
		Medal other = (Medal) object;
		// Orders by medalId; both ids are shorts, so their int difference cannot overflow. A null
		// argument returns 1, and a non-Medal argument throws ClassCastException.
		return other == null ? 1 : this.medalId - other.medalId;
	}

	public final String getDescription() {
		return this.description;
	}

	public final int getOrder() {
		return this.order;
	}

	/** What earns the medal (MedalDialog's "达成条件"). */
	public final String getRequirement() {
		return this.requirement;
	}

	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (object == null)
			return false;
		// The exact-class check means subclasses never match. For plain Medals this agrees with
		// compareTo, which returns 0 only when the ids are equal.
		if (getClass() != object.getClass())
			return false;
		Medal other = (Medal) object;
		return this.medalId == other.medalId;
	}

	public final String getIcon() {
		return this.icon;
	}

	public int hashCode() {
		// Depends only on medalId; for example, id 12 gives 43.
		return 31 + this.medalId;
	}
}

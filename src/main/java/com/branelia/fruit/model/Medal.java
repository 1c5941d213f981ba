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
	public static Medal parse(String paramString) {
		Medal localMedal = new Medal();
		StringBuilder localStringBuilder = new StringBuilder(paramString);
		localMedal.medalId = Short.valueOf(
				TextFormatter.nextToken(localStringBuilder)).shortValue();
		localMedal.name = TextFormatter.nextToken(localStringBuilder);

		localMedal.background = TextFormatter.nextToken(localStringBuilder);
		localMedal.order = Integer.valueOf(
				TextFormatter.nextToken(localStringBuilder)).intValue();
		localMedal.requirement = TextFormatter.nextToken(localStringBuilder);
		localMedal.description = TextFormatter.nextToken(localStringBuilder);
		localMedal.icon = localStringBuilder.toString();
		return localMedal;
	}

	public final short getMedalId() {
		return this.medalId;
	}

	public final String getName() {
		return this.name;
	}

	public final String getBackground() {
		// A null or blank background falls back to "medal_bg".
		return (this.background == null)
				|| (this.background.trim().length() == 0) ? "medal_bg"
				: this.background;
	}

	public final int compareTo(Object paramObject) {
		Medal localMedal = (Medal) paramObject;
		// Sorts by medalId, not by the order field; a null argument ranks before this.
		return localMedal == null ? 1 : this.medalId - localMedal.medalId;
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

	public boolean equals(Object paramObject) {
		if (this == paramObject)
			return true;
		if (paramObject == null)
			return false;
		if (getClass() != paramObject.getClass())
			return false;
		Medal localMedal = (Medal) paramObject;
		// Equality and hashCode both use medalId only.
		return this.medalId == localMedal.medalId;
	}

	public final String getIcon() {
		return this.icon;
	}

	public int hashCode() {
		return 31 + this.medalId;
	}
}

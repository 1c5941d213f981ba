/*
 * Mutable item template whose identity is its short templateId: equals and hashCode ignore every
 * other field. Display, level, growth and type data are set one by one through setters. isEnabled
 * and isSellable derive flags from the enabled byte and the type code.
 */
package com.branelia.fruit.model;

/**
 * 道具模板
 * 
 */
public class ItemTemplate {
	/**
	 * Stays 0 until setTemplateId runs, so any templates left unset all compare equal.
	 */
	private short templateId = 0;
	private String name;
	private String description;
	private int level;
	private int levelCap;
	private String iconName;

	private int growSeconds;
	private int type;
	private int quality;
	private String displayName;

	private String cropImage;
	private String unit;
	private int sortOrder;
	private byte enabled;

	public final void setEnabled(byte enabled) {
		this.enabled = enabled;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setTemplateId(short templateId) {
		this.templateId = templateId;
	}

	public final void setLevelCap(int levelCap) {
		this.levelCap = levelCap;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setGrowSeconds(int growSeconds) {
		this.growSeconds = growSeconds;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public final void setQuality(int quality) {
		this.quality = quality;
	}

	public final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (object == null)
			return false;
		// Because exact classes are compared, an instance of a subclass never equals a plain
		// ItemTemplate, even with the same id.
		if (getClass() != object.getClass())
			return false;
		ItemTemplate other = (ItemTemplate) object;
		return this.templateId == other.templateId;
	}

	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final void setCropImage(String cropImage) {
		this.cropImage = cropImage;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}

	public int hashCode() {
		// Consistent with equals because it depends only on templateId; for example, id 5 hashes
		// to 36.
		return 31 + this.templateId;
	}

	public final short getTemplateId() {
		return this.templateId;
	}

	public final String getName() {
		return this.name;
	}

	public final String getDescription() {
		return this.description;
	}

	public final int getLevel() {
		return this.level;
	}

	public final int getLevelCap() {
		return this.levelCap;
	}

	public final String getIconName() {
		return this.iconName;
	}

	public final int getGrowSeconds() {
		return this.growSeconds;
	}

	public final int getType() {
		return this.type;
	}

	public final int getQuality() {
		return this.quality;
	}

	public final String getDisplayName() {
		return this.displayName;
	}

	public final String getCropImage() {
		return this.cropImage;
	}

	public final String getUnit() {
		return this.unit;
	}

	public final int getSortOrder() {
		return this.sortOrder;
	}

	public final boolean isEnabled() {
		// Only the exact value 1 counts as enabled; 0, 2 or any other byte reads as disabled.
		return this.enabled == 1;
	}

	public final boolean isSellable() {
		// Any type other than 3, 6, 7 and 21 through 25 is sellable, so type 4 returns true and
		// type 22 returns false.
		return (this.type != 3) && (this.type != 6) && (this.type != 7)
				&& (this.type != 21) && (this.type != 22)
				&& (this.type != 23) && (this.type != 24)
				&& (this.type != 25);
	}
}

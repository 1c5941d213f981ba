package com.branelia.fruit.model;

/**
 * 道具模板
 * 
 */
public class ItemTemplate {
	/**
	 * Starts at 0, so templates whose id was never set all compare equal to each other.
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

	public final void setLevel(int paramInt) {
		this.level = paramInt;
	}

	public final void setTemplateId(short paramShort) {
		this.templateId = paramShort;
	}

	public final void setLevelCap(int paramInt) {
		this.levelCap = paramInt;
	}

	public final void setName(String paramString) {
		this.name = paramString;
	}

	public final void setGrowSeconds(int paramInt) {
		this.growSeconds = paramInt;
	}

	public final void setDescription(String paramString) {
		this.description = paramString;
	}

	public final void setType(int paramInt) {
		this.type = paramInt;
	}

	public final void setIconName(String paramString) {
		this.iconName = paramString;
	}

	public final void setQuality(int paramInt) {
		this.quality = paramInt;
	}

	public final void setDisplayName(String paramString) {
		this.displayName = paramString;
	}

	/**
	 * Equality uses templateId only. The getClass check means a subclass instance never equals a
	 * plain ItemTemplate with the same id.
	 */
	public boolean equals(Object paramObject) {
		if (this == paramObject)
			return true;
		if (paramObject == null)
			return false;
		if (getClass() != paramObject.getClass())
			return false;
		ItemTemplate localBaseTemplate = (ItemTemplate) paramObject;
		return this.templateId == localBaseTemplate.templateId;
	}

	public final void setSortOrder(int paramInt) {
		this.sortOrder = paramInt;
	}

	public final void setCropImage(String paramString) {
		this.cropImage = paramString;
	}

	public final void setUnit(String paramString) {
		this.unit = paramString;
	}

	public int hashCode() {
		// 31 + templateId, which keeps equal ids on equal hashes.
		return 31 + this.templateId;
	}

	public final short getTemplateId() {
		return this.templateId;
	}

	/**
	 * Returns the name field set by setName.
	 */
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
		// Enabled only for exactly 1; the default 0 and every other value count as disabled.
		return this.enabled == 1;
	}

	public final boolean isSellable() {
		// Types 3, 6, 7 and 21 to 25 are not sellable. Every other type, including the default 0,
		// is.
		return (this.type != 3) && (this.type != 6) && (this.type != 7)
				&& (this.type != 21) && (this.type != 22)
				&& (this.type != 23) && (this.type != 24)
				&& (this.type != 25);
	}
}

package com.branelia.fruit.model;

/**
 *	道具基本信息
 * 
 */
public final class ItemInfo2 {
	/**
	 * There is no equals or hashCode here, so two instances with the same itemId are still
	 * different objects to collections.
	 */
	private short itemId;
	private String name;
	private byte category;

	private byte grade;
	private String iconName;
	private String description;
	/**
	 * Stored as a short, so a sell price can be at most 32767.
	 */
	private short sellPrice;
	private int duration;

	public final short getItemId() {
		return itemId;
	}

	public final void setCategory(byte paramByte) {
		this.category = paramByte;
	}

	public final void setDuration(int paramInt) {
		this.duration = paramInt;
	}

	public final void setName(String paramString) {
		this.name = paramString;
	}

	public final void setItemId(short paramShort) {
		this.itemId = paramShort;
	}

	public final byte getCategory() {
		return this.category;
	}

	public final void setGrade(byte paramByte) {
		this.grade = paramByte;
	}

	public final void setDescription(String paramString) {
		this.description = paramString;
	}

	public final void setSellPrice(short paramShort) {
		this.sellPrice = paramShort;
	}

	public final short getSellPrice() {
		return this.sellPrice;
	}

	public final void setIconName(String paramString) {
		this.iconName = paramString;
	}

	public final String getName() {
		return this.name;
	}

	public final String getDescription() {
		return this.description;
	}

	public final String getIconName() {
		return this.iconName;
	}

	/** Sites sort by grade, highest first. */
	public final byte getPriority() {
		return this.grade;
	}

	/** How many farmers the site holds (the fifth column). */
	public final int getCapacity() {
		return this.duration;
	}
}

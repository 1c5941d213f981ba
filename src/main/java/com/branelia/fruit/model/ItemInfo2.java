/*
 * Mutable holder of an item's basic descriptive data, filled field by field through setters. Grade
 * and duration are read back only under the names getPriority and getCapacity.
 */
package com.branelia.fruit.model;

/**
 *	道具基本信息
 * 
 */
public final class ItemInfo2 {
	private short itemId;
	private String name;
	private byte category;

	private byte grade;
	private String iconName;
	private String description;
	private short sellPrice;
	private int duration;

	public final short getItemId() {
		return itemId;
	}

	public final void setCategory(byte category) {
		this.category = category;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setItemId(short itemId) {
		this.itemId = itemId;
	}

	public final byte getCategory() {
		return this.category;
	}

	public final void setGrade(byte grade) {
		this.grade = grade;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setSellPrice(short sellPrice) {
		this.sellPrice = sellPrice;
	}

	public final short getSellPrice() {
		return this.sellPrice;
	}

	public final void setIconName(String iconName) {
		this.iconName = iconName;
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
		// Returns the raw grade byte passed to setGrade, unchanged.
		return this.grade;
	}

	/** How many farmers the site holds (the fifth column). */
	public final int getCapacity() {
		// Returns the value given to setDuration; no other getter exposes it.
		return this.duration;
	}
}

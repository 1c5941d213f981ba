/*
 * Holds one owned item instance tied to an ItemTemplate, with its count, order, state, grade and
 * plant time. Identity comes from instanceId and sorting from order. copyFrom lets one instance
 * take on another's values in place.
 */
package com.branelia.fruit.model;

import com.branelia.fruit.core.GameContext;

/**
 *  道具实例
 * 
 */
public final class PlantInstance implements Copyable,Comparable {
	
	private ItemTemplate template;
	private int count;
	private short order;
	private long instanceId;
	private byte state;

	private byte grade;

	
	/**
	 * 种植的时间
	 */
	private int plantTime;

	public final long getInstanceId() {
		return this.instanceId;
	}

	public final void setState(byte state) {
		this.state = state;
	}

	public final void setPlantTime(int plantTime) {
		this.plantTime = plantTime;
	}

	public final void setInstanceId(long instanceId) {
		
		this.instanceId = instanceId;
	}

	public final void setTemplate(ItemTemplate template) {
		this.template = template;
	}

	public final void copyFrom(Object object) {
		if (!(object instanceof PlantInstance))
			return;
		PlantInstance other = (PlantInstance) object;
		this.instanceId = other.instanceId;
		this.count = other.count;
		this.order = other.order;
		this.state = other.state;
		this.grade = other.grade;
		this.plantTime = other.plantTime;
		// Fields are copied by assignment, so both instances end up referring to the same
		// ItemTemplate object. An argument that is not a PlantInstance leaves this instance
		// unchanged.
		this.template = other.template;
	}

	public final void setOrder(short order) {
		this.order = order;
	}

	public final int getPlantTime() {
		return this.plantTime;
	}

	public final void setGrade(byte grade) {
		this.grade = grade;
	}

	public final void setCount(int c) {
		count = c;
	}

	public final short getOrder() {
		return order;
	}

	public final int compareTo(Object object) {
		PlantInstance other = (PlantInstance) object;
		// Sorts ascending by order; short operands keep the difference within int range, and a
		// null argument returns 1.
		return other == null ? 1 : this.order
				- other.order;
	}

	public final ItemTemplate getTemplate() {
		return template;
	}

	public final int getCount() {
		return count;
	}

	public final boolean equals(Object object) {
		if (this == object)
			return true;
		if (object == null)
			return false;
		if (getClass() != object.getClass())
			return false;
		PlantInstance other = (PlantInstance) object;
		return this.instanceId == other.instanceId;
	}

	public final byte getState() {
		return state;
	}

	public final boolean isActive() {
		return state != 0;
	}

	public final byte getGrade() {
		return grade;
	}

	public final int hashCode() {
		// Folds the high 32 bits of instanceId into the low 32 bits, keeping the hash consistent
		// with equals.
		return 31 + (int) (this.instanceId ^ this.instanceId >>> 32);
	}

	/**
	 * Subtracts the whole days elapsed since plantTime from the template's getGrowSeconds value,
	 * with no lower bound on the result. A value of 30 with 216000 seconds elapsed gives 30 - 2 =
	 * 28. A zero template value returns 0, and a null template throws NullPointerException.
	 */
	public final int getRemainingDays() {
		// 获取剩余天数
		return this.template.getGrowSeconds() == 0 ? 0 : this.template
				.getGrowSeconds()
				- (int) (GameContext.getServerTimeMillis() / 1000L - this.plantTime) / 86400;
	}
}

package com.branelia.fruit.model;

/**
 * 统计数据
 * 
 */
public final class StatRecord {
	/**
	 * Plain holder: setters store values unchecked, and rank and weight are limited to byte and
	 * short ranges.
	 */
	private byte rank;
	private short weight;

	private int amount;

	public final byte getRank() {
		return this.rank;
	}

	public final void setRank(byte paramByte) {
		this.rank = paramByte;
	}

	public final void setAmount(int paramInt) {
		this.amount = paramInt;
	}

	public final void setWeight(short paramShort) {
		this.weight = paramShort;
	}
	
	public final short getWeight() {
		return this.weight;
	}

	public final int getAmount() {
		return this.amount;
	}
}

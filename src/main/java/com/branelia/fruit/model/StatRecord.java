/*
 * Mutable record of a byte rank, a short weight and an int amount, set and read through plain
 * accessors with no checks or derived values.
 */
package com.branelia.fruit.model;

/**
 * 统计数据
 * 
 */
public final class StatRecord {
	private byte rank;
	private short weight;

	private int amount;

	public final byte getRank() {
		return this.rank;
	}

	public final void setRank(byte rank) {
		this.rank = rank;
	}

	public final void setAmount(int amount) {
		this.amount = amount;
	}

	public final void setWeight(short weight) {
		this.weight = weight;
	}
	
	public final short getWeight() {
		return this.weight;
	}

	public final int getAmount() {
		return this.amount;
	}
}

/*
 * Mutable record of a byte kind, an int value and a byte rank, with plain getters and setters and
 * no validation.
 */
package com.branelia.fruit.model;

public final class Tally {
	private byte kind;
	private int value;
	private byte rank;

	public final byte getKind() {
		return this.kind;
	}

	public final void setKind(byte kind) {
		this.kind = kind;
	}

	public final void setValue(int value) {
		this.value = value;
	}

	public final int getValue()
	{
		return this.value;
	}

	public final void setRank(byte rank) {
		this.rank = rank;
	}

	public final byte getRank() {
		return this.rank;
	}
}

package com.branelia.fruit.model;

public final class Tally {
	/**
	 * Plain value holder: setters store values unchecked, and kind and rank must fit in a byte.
	 */
	private byte kind;
	private int value;
	private byte rank;

	public final byte getKind() {
		return this.kind;
	}

	public final void setKind(byte paramByte) {
		this.kind = paramByte;
	}

	public final void setValue(int paramInt) {
		this.value = paramInt;
	}

	public final int getValue()
	{
		return this.value;
	}

	public final void setRank(byte paramByte) {
		this.rank = paramByte;
	}

	public final byte getRank() {
		return this.rank;
	}
}

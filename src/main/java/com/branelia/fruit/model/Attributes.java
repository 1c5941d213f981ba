package com.branelia.fruit.model;

import com.branelia.fruit.util.TextFormatter;

/**
 * 特性
 * 
 */
public final class Attributes {
	private byte kind;
	private int maxValue;
	private int baseValue;
	private int bonus;
	private int total;
	private int minValue;
	private byte level;

	/**
	 * Reads seven tokens in fixed order: kind, level, min, max, base, bonus, total. Reordering the
	 * source string shifts every field. A non-numeric token, or a kind or level outside -128..127,
	 * throws NumberFormatException.
	 */
	public static Attributes parse(String paramString)
	{
		StringBuilder localStringBuilder = new StringBuilder(paramString);
		Attributes localAttributes = new Attributes();
		localAttributes.kind = Byte.valueOf(
				TextFormatter.nextToken(localStringBuilder)).byteValue();
		localAttributes.level=Byte.valueOf(
				TextFormatter.nextToken(localStringBuilder)).byteValue();
		localAttributes.minValue=Integer.valueOf(
				TextFormatter.nextToken(localStringBuilder)).intValue();
		localAttributes.maxValue=Integer.valueOf(
				TextFormatter.nextToken(localStringBuilder)).intValue();
		localAttributes.baseValue = Integer.valueOf(
				TextFormatter.nextToken(localStringBuilder))
				.intValue();
		localAttributes.bonus = Integer.valueOf(
				TextFormatter.nextToken(localStringBuilder)).intValue();
		localAttributes.total = Integer.valueOf(
				TextFormatter.nextToken(localStringBuilder)).intValue();
		return localAttributes;
	}

	public final byte getKind() {
		return this.kind;
	}

	public final int getMaxValue() {
		return maxValue;
	}
	
	public final int getBaseValue()
	{
		return this.baseValue;
	}

	public final int getBonus()
	{
		return this.bonus;
	}

	public final int getTotal() {
		return total;
	}
}

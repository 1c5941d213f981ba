/*
 * Builds an attribute record from one text row by pulling seven numeric tokens in turn from a
 * single shared StringBuilder. Only five of them are exposed through getters; level and minValue
 * are stored but have no getter here.
 */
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
	 * Tokens are read in the order kind, level, min, max, base, bonus, total, which differs from
	 * the field order. A non-numeric token throws NumberFormatException, as does a value outside
	 * -128..127 for the two byte fields.
	 */
	public static Attributes parse(String row)
	{
		StringBuilder tokens = new StringBuilder(row);
		Attributes attributes = new Attributes();
		attributes.kind = Byte.valueOf(
				TextFormatter.nextToken(tokens)).byteValue();
		attributes.level=Byte.valueOf(
				TextFormatter.nextToken(tokens)).byteValue();
		attributes.minValue=Integer.valueOf(
				TextFormatter.nextToken(tokens)).intValue();
		attributes.maxValue=Integer.valueOf(
				TextFormatter.nextToken(tokens)).intValue();
		attributes.baseValue = Integer.valueOf(
				TextFormatter.nextToken(tokens))
				.intValue();
		attributes.bonus = Integer.valueOf(
				TextFormatter.nextToken(tokens)).intValue();
		attributes.total = Integer.valueOf(
				TextFormatter.nextToken(tokens)).intValue();
		return attributes;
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

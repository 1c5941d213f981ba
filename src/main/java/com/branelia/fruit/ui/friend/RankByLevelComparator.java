/*
 * Orders ItemData entries by getQuality, highest first, and breaks ties by getDurability, also
 * highest first. buildSelfRank stores the player's level and money in these two fields.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.model.ItemData;

import java.util.Comparator;

final class RankByLevelComparator implements Comparator {
	final RankListPanel owner;

	RankByLevelComparator(RankListPanel owner) {
		this(owner, (byte) 0);
	}

	private RankByLevelComparator(RankListPanel owner, byte b) {

		this.owner = owner;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		int result;
		ItemData v1 = (ItemData) obj;
		ItemData v2 = (ItemData) obj1;

		if (v1.getQuality() == v2.getQuality()) {
			result = v2.getDurability() - v1.getDurability();
		} else {
			result = v2.getQuality() - v1.getQuality();
		}
		return result;
	}
}

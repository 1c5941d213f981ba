/*
 * Orders ItemData entries by getLevel, highest first; in the player's own entry from
 * buildSelfRank, that field holds getRmb.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.model.ItemData;

import java.util.Comparator;

final class RankByFortuneComparator implements Comparator {
	final RankListPanel owner;

	RankByFortuneComparator(RankListPanel owner) {
		this(owner, (byte) 0);
	}

	private RankByFortuneComparator(RankListPanel owner, byte b) {
		this.owner = owner;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		ItemData v1 = (ItemData) obj;
		ItemData v2 = (ItemData) obj1;
		return v2.getLevel() - v1.getLevel();
	}
}

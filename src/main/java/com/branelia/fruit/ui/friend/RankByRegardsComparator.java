/*
 * Orders ItemData entries by getMaxCount, highest first; buildSelfRank stores the player's regards
 * there, so this comparator backs the fourth sort button.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.model.ItemData;

import java.util.Comparator;

final class RankByRegardsComparator implements Comparator {
	final RankListPanel owner;

	RankByRegardsComparator(RankListPanel owner) {
		this(owner, (byte) 0);
	}

	private RankByRegardsComparator(RankListPanel owner, byte b2) {

		this.owner = owner;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		ItemData v1 = (ItemData) obj;
		ItemData v2 = (ItemData) obj1;
		return v2.getMaxCount() - v1.getMaxCount();
	}
}

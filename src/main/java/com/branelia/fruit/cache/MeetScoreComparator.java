/*
 * Orders Progress records by progress, largest first, for the week and all lists in
 * MeetInfoStore.listByRange.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.model.Progress;

import java.util.Comparator;

final class MeetScoreComparator implements Comparator {
	final MeetInfoStore owner;

	MeetScoreComparator(MeetInfoStore store) {
		owner = store;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		Progress o1 = (Progress) obj1;
		Progress o2 = (Progress) obj2;
		return o2.getProgress() - o1.getProgress();
	}
}

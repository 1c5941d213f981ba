/*
 * Orders buildings by ascending unlock level for the house list.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.model.Building;

import java.util.Comparator;

final class HouseListComparator implements Comparator {

	final HouseListView owner;

	HouseListComparator(HouseListView owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object o1, Object o2) {
		Building b1 = (Building) o1;
		Building b2 = (Building) o2;
		return b1.getUnlockLevel() - b2.getUnlockLevel();
	}

}

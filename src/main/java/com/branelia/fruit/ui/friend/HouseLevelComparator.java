/*
 * Orders houses by the ascending unlock level of their building. HouseLoadTask uses it to sort
 * another player's houses.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.model.UserBuilding;

import java.util.Comparator;

final class HouseLevelComparator implements Comparator {

	final HouseLoadTask owner;
	
	HouseLevelComparator(HouseLoadTask owner){
		this.owner = owner;
	}
	@Override
	public int compare(Object o1, Object o2) {
		UserBuilding ub1 = (UserBuilding)o1;
		UserBuilding ub2 = (UserBuilding)o2;
		return ub1.getBuilding().getUnlockLevel() - ub2.getBuilding().getUnlockLevel();
		}

}

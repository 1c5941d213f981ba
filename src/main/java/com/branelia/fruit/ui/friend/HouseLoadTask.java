/*
 * Prepares the data HouseDetailView needs for its current house. work() preloads each distinct
 * furniture image and fetches the house list: the player's own slots, or the other player's houses
 * sorted by unlock level. onSuccess() installs the list, swaps in the matching instance and calls
 * refreshAll.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.image.ImageLoader;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

final class HouseLoadTask extends Invoker {
	private List houses;
	final HouseDetailView owner;
	
	HouseLoadTask(HouseDetailView owner){
		this.owner = owner;
	}
	
	@Override
	protected String failMessage() {
		return "加载失败，请重试";
	}

	@Override
	protected void work() throws GameException {
		// A set drops duplicate image keys, so each image is preloaded only once.
		HashSet set = new HashSet();
		ItemTemplate[] plants = owner.house.getSlotOccupants();
		for (int i = 0; i < plants.length; i++) {
			if (plants[i] != null) {
				set.add(plants[i].getDescription());
			}
		}
		for (String s : (HashSet<String>) set) {
			ImageLoader.getInstance().preloadToCache(s, GameContext.imageBaseUrl);
		}
	
		if(GameData.player.getId() == owner.house.getUserId()){
			houses = GameData.slots;
		}else {
			houses = GameService.getInstance().loadSortedNews(
					GameData.player.getId(), owner.house.getUserId());
			Collections.sort(houses, new HouseLevelComparator(this));
		}

	}
	@Override
	protected String startMessage() {
		return "加载中，请稍后";
	}
	@Override
	protected void onSuccess() {
		owner.houseList = houses;
		for (Iterator itr = owner.houseList.iterator(); itr.hasNext();) {
			UserBuilding ub = (UserBuilding) itr.next();
			// Houses are matched by key. Replacing owner.house with the list's own instance lets
			// houseList.indexOf find it in refreshAll and onAnimationEnd. If the active-slot flag
			// has changed in the meantime, the activity also refreshes the building.
			if (ub.getKey() == owner.house.getKey()) {
				if (owner.house.hasActiveSlot() != ub.hasActiveSlot()) {
					owner.house = ub;
					owner.activity.refreshUserBuilding(owner.house);
				} else {
					owner.house = ub;
				}
				break;
			}
		}
		owner.refreshAll();
	}
}

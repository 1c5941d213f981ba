/*
 * Runs when the player confirms the placement prompt and starts either a move or a purchase of the
 * page's house on the chosen tile, picked by the moveMode flag that showHouses sets.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.image.Callback;

final class ConfirmPlaceCallback implements Callback {
	private long houseId;
	final HousePlacePage owner;

	public ConfirmPlaceCallback(HousePlacePage owner, long houseId) {
		this.owner = owner;
		this.houseId = houseId;
	}

	@Override
	public void onComplete() {
		if (owner.moveMode) {
			new MoveHouseTask(owner, houseId).start();
		} else{ 
			new BuyHouseTask(owner, houseId).start();
		}
	}
}

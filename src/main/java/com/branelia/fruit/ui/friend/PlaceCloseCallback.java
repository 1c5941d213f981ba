package com.branelia.fruit.ui.friend;

import com.branelia.fruit.image.Callback;

/**
 * Leaves the place page once the "no free space" message completes.
 */
final class PlaceCloseCallback implements Callback {
	final HousePlacePage owner;

	PlaceCloseCallback(HousePlacePage owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		owner.activity.goBack();
	}
}

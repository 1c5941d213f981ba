/*
 * Runs when the player declines the placement prompt and takes the arrow off the hotspot layer,
 * which lets HotspotClickListener accept taps again.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.image.Callback;

final class RemoveHouseViewCallback implements Callback {
	final HousePlacePage owner;

	RemoveHouseViewCallback(HousePlacePage owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		owner.hotspotContainer.removeView(owner.arrowView);
	}
}

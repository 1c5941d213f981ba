package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.image.Callback;

/**
 * Passed to ReceiveInvoker when collecting finished production, and holds the dialog that started
 * it.
 */
final class HouseDoneListener implements Callback {

	final HouseDialog host;

	HouseDoneListener(HouseDialog host) {
		this.host = host;
	}

	@Override
	public void onComplete() {
		// Collecting changes the house, so its map marker is redrawn.
		host.onComplete();
	}
}

/*
 * Runnable that refreshes a GardenMapFragment's own-position overlay and then its player overlay.
 */
package com.branelia.fruit.ui.map;

final class MapRefreshRunnable implements Runnable {
	final GardenMapFragment owner;

	MapRefreshRunnable(GardenMapFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.refreshSelfOverlay();
		owner.refreshPlayerOverlay();
	}
}

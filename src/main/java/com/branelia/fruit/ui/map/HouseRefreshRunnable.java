/*
 * Redraws a HouseMapFragment's house markers from its current houses list when run.
 */
package com.branelia.fruit.ui.map;

final class HouseRefreshRunnable implements Runnable {
	final HouseMapFragment view;

	HouseRefreshRunnable(HouseMapFragment view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.refreshOverlay();
	}
}

/*
 * Redraws a PeopleMapFragment's player overlay through its static refreshOverlay() when run.
 */
package com.branelia.fruit.ui.map;

final class PeopleRefreshRunnable implements Runnable {
	final PeopleMapFragment view;

	PeopleRefreshRunnable(PeopleMapFragment view) {
		this.view = view;
	}

	@Override
	public final void run() {
		PeopleMapFragment.refreshOverlay(view);
	}
}

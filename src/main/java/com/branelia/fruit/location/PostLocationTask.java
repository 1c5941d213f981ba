/*
 * Passes tracker.lastLocation to the game view, reading the field at run time, so it sees the
 * latest value the backup loop stored.
 */
package com.branelia.fruit.location;

final class PostLocationTask implements Runnable {
	final LocationTracker tracker;

	PostLocationTask(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void run() {
		this.tracker.view.onLocation(this.tracker.lastLocation);
	}
}

package com.branelia.fruit.location;

import com.branelia.fruit.core.GameContext;

final class PostLocationTask implements Runnable {
	final LocationTracker tracker;

	PostLocationTask(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void run() {
		// Reads lastLocation when run, which may be newer than when posted.
		GameContext.getInstance().updateLocation(this.tracker.lastLocation);
	}
}

/*
 * Holds the state that BackupLocationPlan shares with its posted tasks: the handler, lastLocation,
 * the cell locator, delays in milliseconds and the running flag. start launches a thread for the
 * plan, and stop only clears the flag.
 */
package com.branelia.fruit.location;

import android.location.Location;
import android.os.Handler;

import com.branelia.fruit.game.GameView;

public final class LocationTracker {
	final GameView view;
	Handler handler = new Handler();
	Location lastLocation = null;
	CellLocator cellLocator = new CellLocator();
	int initialDelay = 5000;
	int checkInterval = 60000;
	boolean running = false;

	public LocationTracker(GameView view) {
		this.view = view;
	}

	public final void start() {
		running = true;
		// Each call starts another thread on the same plan object.
		new Thread(backupRunnable).start();
	}

	public final void stop() {
		running = false;
	}

	private Runnable backupRunnable = new BackupLocationPlan(this);

	Runnable notifyRunnable = new PostLocationTask(this);
}

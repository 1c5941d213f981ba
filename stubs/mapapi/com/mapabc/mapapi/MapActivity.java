// Stand-in for the map SDK com.mapabc.mapapi (an outside library that can't be had): MapActivity, only the
// members the tree calls.
package com.mapabc.mapapi;

import android.app.Activity;

/**
 * The activity that hosts a MapView. The map mode is only recorded.
 */
public abstract class MapActivity extends Activity {
	private int mapMode;

	public void setMapMode(int mode) {
		mapMode = mode;
	}

	protected abstract boolean isRouteDisplayed();
}

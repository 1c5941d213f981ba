// Stand-in for the map SDK com.mapabc.mapapi (an outside library that can't be had): Overlay, only the
// members the tree calls.
package com.mapabc.mapapi;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * A layer that a MapView draws over its ground, in the order of its overlay list.
 */
public abstract class Overlay {
	public Overlay() {
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Returns true when the event is consumed, so that the layers below and the map don't see it. */
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return false;
	}

	/** A tap at point; returns true when this layer handled it. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}

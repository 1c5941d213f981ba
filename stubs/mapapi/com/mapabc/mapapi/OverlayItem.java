// Stand-in for the map SDK com.mapabc.mapapi (an outside library that can't be had): OverlayItem, only the
// members the tree calls.
package com.mapabc.mapapi;

import android.graphics.drawable.Drawable;

/**
 * One marker of an ItemizedOverlay: a point and the drawable shown there. The marker's bounds are
 * relative to the point.
 */
public class OverlayItem {
	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;
	protected Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public void setMarker(Drawable marker) {
		mMarker = marker;
	}

	public Drawable getMarker() {
		return mMarker;
	}
}

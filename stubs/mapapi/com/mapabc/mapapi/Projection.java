// Stand-in for the map SDK com.mapabc.mapapi (an outside library that can't be had): Projection, only the
// members the tree calls.
package com.mapabc.mapapi;

import android.graphics.Point;

/**
 * A plain linear projection about the map's centre: the view's middle shows the centre, each zoom level
 * halves the millionths of a degree per pixel, north is up. fromPixels and toPixels are exact inverses
 * (to the pixel), so visible-area queries and hit tests agree.
 */
public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/** Millionths of a degree per pixel at the map's zoom level: 256 pixels span the world at zoom 0. */
	private double e6PerPixel() {
		return 360000000.0 / (256.0 * (1L << mapView.getZoomLevel()));
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mapView.getMapCenter();
		double scale = e6PerPixel();
		int lng = center.getLongitudeE6() + (int) Math.round((x - mapView.getWidth() / 2) * scale);
		int lat = center.getLatitudeE6() - (int) Math.round((y - mapView.getHeight() / 2) * scale);
		return new GeoPoint(lat, lng);
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint center = mapView.getMapCenter();
		double scale = e6PerPixel();
		out.x = mapView.getWidth() / 2 + (int) Math.round((in.getLongitudeE6() - center.getLongitudeE6()) / scale);
		out.y = mapView.getHeight() / 2 - (int) Math.round((in.getLatitudeE6() - center.getLatitudeE6()) / scale);
		return out;
	}
}

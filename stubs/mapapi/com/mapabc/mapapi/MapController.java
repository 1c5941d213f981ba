// Stand-in for the map SDK com.mapabc.mapapi (an outside library that can't be had): MapController, only
// the members the tree calls.
package com.mapabc.mapapi;

/**
 * Moves and zooms the MapView it belongs to. There is no animation: animateTo moves at once.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.moveCenter(point);
	}

	public void animateTo(GeoPoint point) {
		mapView.moveCenter(point);
	}

	public int setZoom(int zoomLevel) {
		return mapView.changeZoom(zoomLevel);
	}
}

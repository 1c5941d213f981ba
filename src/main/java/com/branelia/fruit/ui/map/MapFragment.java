/*
 * Base for the map pages, holding the shared map view, controller, zoom icons and zoom levels.
 * Subclasses supply onResumeMap(), onLocate() and onRefreshData(), and reuse centring, panning,
 * overlay clearing and zoom-icon toggling.
 */
package com.branelia.fruit.ui.map;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.mapabc.mapapi.GeoPoint;
import com.mapabc.mapapi.MapController;
import com.mapabc.mapapi.MapView;
import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.core.GameSettings;
import com.branelia.fruit.ui.PageView;
import com.branelia.fruit.ui.map.overlay.TiledMapOverlay;
import com.branelia.fruit.util.GeoUtil;

public abstract class MapFragment extends PageView {
	public static int zoomNear = 14;
	public static int zoomFar = 15;
	/**
	 * Field initialisers run after the PageView constructor, so activity must already be set by
	 * then.
	 */
	protected MapView mapView = (MapView) activity.findViewById(R.id.gmap);
	protected MapController controller = mapView.getController();

	protected Drawable zoomInIcon = activity.loadDrawable("zoom_in");
	protected Drawable zoomOutIcon = activity
			.getDrawableById(R.drawable.zoom_out);

	public MapFragment() {
		// This runs before subclass field initialisers, so an override must not rely on its own
		// fields.
		initZoom();
	}
	
	public static int getNearZoom() {
		return zoomNear;
	}

	protected final void moveTo(int lat, int lng) {
		GeoPoint gps = new GeoPoint(lat, lng);
		controller.animateTo(gps);
	}

	protected final boolean toggleZoomIcon(Button zoomButton) {
		boolean nearZoom = false;
		// Compares drawable identity: the zoom-in icon means the far level is showing, so
		// switching returns true for near.
		if (zoomButton.getBackground() == zoomInIcon) {
			zoomButton.setBackgroundDrawable(zoomOutIcon);
			nearZoom = true;
		} else {
			zoomButton.setBackgroundDrawable(zoomInIcon);
			nearZoom = false;
		}
		return nearZoom;
	}

	protected void initZoom() {
		if (GameContext.screenWidth >= 480) {
			zoomFar = 16;
			zoomNear = 15;
		}
	}
	
	public abstract void onResumeMap();
	
	public abstract void onLocate();
	
	public abstract void onRefreshData();
	
	protected final void centerOnUser() {
		if (mapView.getZoomLevel() <= zoomNear)
			controller.setZoom(zoomNear);
		else
			controller.setZoom(zoomFar);

		GeoPoint point = GeoUtil.toGeoPoint(activity.getLocation());
		controller.setCenter(point);
	}
	
	protected final void clearOverlays() {
		mapView.getOverlays().clear();
		System.gc();
		
		// With the map setting off, a TiledMapOverlay is added as the only overlay.
		if(!GameSettings.isMapOpen())
			mapView.getOverlays().add(new TiledMapOverlay());
	}
}

/*
 * Shared touch handling for the game's itemized map overlays. It records where a press starts,
 * then treats a single-finger move as a drag once it passes a small pixel threshold. On such a
 * drag it compares the map center with the player's located position, both in screen pixels. Off
 * wifi, with the notice enabled and the map open, a drag that has left the player far behind shows
 * a traffic-cost warning. The network type and the MapView are read once from GameContext in the
 * constructor, so a later network change is not seen by an existing overlay.
 */
package com.branelia.fruit.ui.map.overlay;

import android.graphics.Point;
import android.view.MotionEvent;

import com.mapabc.mapapi.GeoPoint;
import com.mapabc.mapapi.ItemizedOverlay;
import com.mapabc.mapapi.MapView;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.core.GameSettings;
import com.branelia.fruit.util.GeoUtil;

import java.lang.reflect.Method;

public abstract class BaseOverlay extends ItemizedOverlay {
	
	private static int moveThresholdPx = (int) (10 * GameContext.density);// 拖动触发判断阀值
	/**
	 * Three screen widths in pixels. The map center may drift this far from the player's position
	 * on either axis before the warning shows.
	 */
	private static int nearbyRangePx = GameContext.screenWidth * 3;
	
	/**
	 * Cleared the first time the reflective getPointerCount call fails, so later events skip the
	 * lookup.
	 */
	private boolean multiTouchSupported = true;
	
	private int downX;
	private int downY;
	
	private boolean wifiConnected = false;
	
	private MapView mapView;
	
	public BaseOverlay() {
		super(null);
		wifiConnected = "WIFI".equals(GameContext.getNetworkType());
		mapView = GameContext.getInstance().getMapView();
	}
	
	
	// 非wifi网络下地图拖离定位点过远时，提示拖动会产生流量费用
	public boolean onTouchEvent(MotionEvent event, com.mapabc.mapapi.MapView view) {
		// getPointerCount is looked up by reflection so the code still runs where MotionEvent
		// lacks it. Multi-finger events return false at once and go no further.
		if(multiTouchSupported) {
			try {
				Class<?> clazz = event.getClass();
				Method pointerCount = clazz.getMethod("getPointerCount");
				if((Integer)pointerCount.invoke(event) > 1) {
					return false;
				}
			} catch (Exception e) {
				multiTouchSupported = false;
			}
		}
		
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			return false;
		case MotionEvent.ACTION_UP:
			// Reset to 0 on release, so a MOVE with no DOWN before it is measured from the screen
			// origin.
			downX = 0;
			downY = 0;
			return false;
		case MotionEvent.ACTION_MOVE:
			// With no location fix there is nothing to compare against, so the move returns true
			// without any check.
			if(GameContext.getInstance().getLocation() == null){
				return true;
			}
			// A move of at most moveThresholdPx on both axes counts as jitter. For example, at
			// density 1.5 the threshold is 15 px: a 12 px move returns true, while 16 px on either
			// axis goes on to the distance check.
			if(!((x - downX) > moveThresholdPx || (x - downX) < -moveThresholdPx)&&
				!((y - downY) > moveThresholdPx || (y - downY) < -moveThresholdPx)) {
				return true;
			}
			// Both points go through the current projection, so the range check is in pixels and a
			// given map distance counts for more at closer zoom levels.
			Point mapCenter = mapView.getProjection().toPixels(mapView.getMapCenter(), null);
			GeoPoint geoPoint = GeoUtil.toGeoPoint(GameContext.getInstance().getLocation());
			Point locationPoint = mapView.getProjection().toPixels(geoPoint, null);
			if(!wifiConnected && GameSettings.mapPullNotice && GameSettings.isMapOpen()) {
				if((mapCenter.x - locationPoint.x) > nearbyRangePx || 
						(mapCenter.x - locationPoint.x) < -nearbyRangePx ||
						(mapCenter.y - locationPoint.y) > nearbyRangePx ||
						(mapCenter.y - locationPoint.y) < -nearbyRangePx) {
					// WifiConfirmListener turns mapPullNotice off and saves it when the prompt
					// completes, which stops later warnings.
					GameContext.getInstance().showStringWith("当前网络连接不是wifi，拖动地图会产生不必要流量费用",new WifiConfirmListener(this));
				}
			}
			// Drags past the threshold return false whether or not the warning was shown.
			return false;
		}
		return true;
	}
}

/*
 * Fetches the players shown on the people map for the visible area. work() takes the map's
 * bottom-left and top-right corners and replaces them with computeMidpoints results at or below
 * the near zoom. It then encodes the current location as a cell id and stores
 * GameService.listAuctions' result in owner.players; onSuccess() redraws through
 * PeopleMapFragment.refreshOverlay().
 */
package com.branelia.fruit.ui.map;

import android.location.Location;

import com.mapabc.mapapi.GeoPoint;
import com.mapabc.mapapi.Projection;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.util.GeoPointUtil;

final class LoadPlayersTask extends Invoker {
	final PeopleMapFragment owner;

	LoadPlayersTask(final PeopleMapFragment view) {
		this.owner = view;
	}

	@Override
	protected final String failMessage() {
		return "获取玩家信息失败";
	}

	@Override
	protected final void work() throws GameException{
		Projection projection = owner.mapView.getProjection();
		int width = this.owner.mapView.getMeasuredWidth();
		int height = this.owner.mapView.getMeasuredHeight();
		// Pixel (0, height) is the bottom-left corner and (width, 0) is the top-right, which
		// supply left/bottom and right/top below.
		GeoPoint lower = projection.fromPixels(0, height);
		GeoPoint upper = projection.fromPixels(width, 0);
		int zoomLevel = this.owner.mapView.getZoomLevel();
		if (zoomLevel <= PeopleMapFragment.getNearZoom()) {
			GeoPoint[] points = GeoPointUtil.computeMidpoints(lower,
					upper, 20, 20);
			lower = points[0];
			upper = points[1];
		}
		
		GameService gs = GameService.getInstance();
		int userId = GameData.player.getId();
		int left = lower.getLongitudeE6();
		int bottom = lower.getLatitudeE6();
		int right = upper.getLongitudeE6();
		int top = upper.getLatitudeE6();
		
		// The location is dereferenced without a check, so it must already be available.
		Location location = owner.activity.getLocation();
		int longitude = (int)(location.getLongitude() *1E6);
		int latitude = (int) (location.getLatitude() * 1E6);
		
		// 4-arc-second cell: longitude in the high word, latitude in the low word
		long cellId = (long) ((int) (longitude / 1E6F * 3600.0F) / 4) << 32
				| ((int) (latitude / 1E6F * 3600.0F) / 4 & 0xFFFFFFFFL);
		owner.players = gs.listAuctions(userId, left, bottom, right, top, cellId);
	}

	@Override
	protected final String startMessage() {
		return "刷新玩家信息";
	}

	@Override
	protected final void onSuccess() {
		PeopleMapFragment.refreshOverlay(owner);
	}
}

/*
 * Drives the garden map's radar scan as an animated task. before() plays the scan sound and starts
 * the radar background animation, and after() stops it. runAnimation() asks GameService for the
 * crop in the player's current 4-arc-second cell, but only while the map centre lies within half
 * the scan range of the player, and then reloads the map's players. onSuccess() adds any crop
 * found, redraws, and either reports that nothing was found or announces the find and pans to its
 * cell; the garden field carries the lookup result from runAnimation() to onSuccess().
 */
package com.branelia.fruit.ui.map;

import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.mapabc.mapapi.GeoPoint;
import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.ItemInfo2;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.task.AnimationInvoker;
import com.branelia.fruit.util.GeoUtil;
import com.branelia.fruit.util.ViewUtil;

import java.util.HashSet;
import java.util.List;

final class GardenExploreTask extends AnimationInvoker {
	final GardenMapFragment owner;
	Crop garden;

	public GardenExploreTask(GardenMapFragment view, View ctl, Animation ani) {
		super(ctl, ani);
		owner = view;
	}

	private boolean isWithinView() {
		Location location = owner.activity.getLocation();
		GeoPoint center = GeoUtil.toGeoPoint(location);
		// one cell is 4 arc seconds, i.e. 4 / 3600 degrees
		int radius = (int) (0.0011111111111111111 * ((float) GameData.player.getScanRange() / 2) * 1E6);
		// Offsetting both latitude and longitude makes radiusMeters the diagonal distance to a
		// corner of the scan square; a scan range of 10 gives an offset of 0.0011111 × 5 × 1E6 ≈
		// 5555 microdegrees.
		GeoPoint left = new GeoPoint(center.getLatitudeE6() + radius,
				center.getLongitudeE6() - radius);

		int radiusMeters = GeoUtil.distanceMeters(center.getLatitudeE6(),
				center.getLongitudeE6(), left.getLatitudeE6(),
				left.getLongitudeE6());

		int width = owner.mapView.getMeasuredWidth();
		int height = owner.mapView.getMeasuredHeight();
		GeoPoint mapCenter = owner.mapView.getProjection().fromPixels(
				width / 2, height / 2);

		int mapCenterDist = GeoUtil.distanceMeters(center.getLatitudeE6(),
				center.getLongitudeE6(), mapCenter.getLatitudeE6(),
				mapCenter.getLongitudeE6());

		return mapCenterDist <= radiusMeters;
	}
	
	@Override
	protected final void before() {
		SoundPlayer.playSound(R.raw.sfx_scan);
		ViewUtil.startAnimation(owner.activity.findViewById(R.id.radarBg));
		super.before();
	}

	@Override
	protected final String failMessage() {
		return "探索失败";
	}

	@Override
	protected final void onSuccess() {
		if (garden != null) {
			if (garden.getPlantId() > 0
					&& !owner.players.contains(garden))
				owner.players.add(garden);
		}
		owner.refreshPlayerOverlay();

		// Out of range, the scan is not announced; the empty-map message appears only when every
		// listed crop is also in GameData.activeItems.
		if (!isWithinView()) {
			boolean allLoaded = true;
			for (Crop g : (List<Crop>) owner.players) {
				if (!GameData.activeItems.contains(g)) {
					allLoaded = false;
					break;
				}
			}
			if (allLoaded)
				owner.activity.setStringFlag("地图上什么都没有，过一会再试试吧",
						false);
			return;
		}
		if (garden == null)
			Log.e("GardenMapOverlay", "Object garden is null,but expect not");
		else {
			HashSet<Long> occupied = new HashSet<Long>();
			for (Crop g : (List<Crop>) GameData.activeItems)
				occupied.add(g.getPosition());

			// A crop with no plant, or one on a cell already held by an active item, counts as
			// nothing found.
			if (garden.getPlantId() <= 0 || occupied.contains(garden.getPosition()))
				owner.activity.setStringFlag("什么都没有发现，过一会再试试吧",
						false);
			else {
				ItemInfo2 style = garden.getInfo();
				owner.activity
						.setStringFlag("<font size='6'>新发现</font><br>#" + style.getDescription()
								+ "#<br>" + style.getName(), true);
				// latitude cell in the low word, longitude cell in the high word; aim at the cell's middle
				long position = garden.getPosition();
				// Position 0 maps to (0, 0); otherwise a low word of 1234 gives (1234 × 4 + 2) /
				// 3600 ≈ 1.371667 degrees, about 1371667 in E6 units.
				owner.controller.animateTo(new GeoPoint(
						position == 0L ? 0 : (int) (((int) (position & 0xFFFFFFFFL) * 4 + 2) / 3600.0F * 1E6F),
						position == 0L ? 0 : (int) (((int) (position >> 32) * 4 + 2) / 3600.0F * 1E6F)));
			}
		}
	}

	@Override
	protected final void after() {
		ViewUtil.stopAnimation(owner.activity.findViewById(R.id.radarBg));
		super.after();
	}

	@Override
	protected final void runAnimation() throws GameException {
		if (isWithinView()) {
			GameService gs = GameService.getInstance();
			int userId = GameData.player.getId();

			Location location = owner.activity.getLocation();
			int cityLongitude = (int) (location.getLongitude() * 1E6);
			int cityLatitude = (int) (location.getLatitude() * 1E6);
			// 4-arc-second cell: longitude in the high word, latitude in the low word
			long position = (long) ((int) (cityLongitude / 1E6F * 3600.0F) / 4) << 32
					| ((int) (cityLatitude / 1E6F * 3600.0F) / 4 & 0xFFFFFFFFL);

			garden = gs.getCityInfo(userId, position);
		}
		owner.loadPlayers();
	}
}

/*
 * Shows buildings on the house map page and keeps their markers in step with the houses list.
 * loadHouses() fetches buildings for the visible bounds and the player's current cell, then merges
 * them with GameData.slots; refreshOverlay() rebuilds the HouseOverlay from that list, while
 * updateHouse() edits one marker in place. The zoom, move and refresh buttons, onResumeMap() and
 * showNearbyHouses() start RefreshHouseTask or LoadNearbyHousesTask, and each of them checks for a
 * location fix before starting a load.
 */
package com.branelia.fruit.ui.map;

import android.location.Location;
import android.view.View;
import android.widget.Button;

import com.mapabc.mapapi.GeoPoint;
import com.mapabc.mapapi.Projection;
import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Building;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.ui.guide.StepHouseMap;
import com.branelia.fruit.ui.map.overlay.HouseItem;
import com.branelia.fruit.ui.map.overlay.HouseOverlay;
import com.branelia.fruit.util.GeoPointUtil;
import com.branelia.fruit.util.GeoUtil;
import com.branelia.fruit.util.ItemListUtil;

import java.util.Iterator;
import java.util.List;

public final class HouseMapFragment extends MapFragment implements View.OnClickListener {
	/**
	 * The near level is the lower number, so zoomNear2 (16) shows a wider area than zoomFar2 (17).
	 */
	public static int zoomNear2 = 16;
	public static int zoomFar2 = 17;
	List houses;
	private HouseOverlay houseOverlay = null;

	private Button zoomButton;
	private Button refreshButton;
	private Button moveButton;
	private int houseIndex = 0;

	static void onNearbyHousesLoaded(HouseMapFragment view, Building slot, boolean sale) {
		view.refreshOverlay();
		view.activity.showHousePut(slot, view.houses, sale);
	}

	static void loadHouses(HouseMapFragment view) throws GameException {
		Projection projection = view.mapView.getProjection();
		int width = view.mapView.getMeasuredWidth();
		int height = view.mapView.getMeasuredHeight();
		GeoPoint lower = projection.fromPixels(0, height);
		GeoPoint upper = projection.fromPixels(width, 0);

		// At or below zoomNear2, the corners are replaced by the two points
		// GeoPointUtil.computeMidpoints returns for them.
		if (view.mapView.getZoomLevel() <= zoomNear2) {
			GeoPoint[] points = GeoPointUtil.computeMidpoints(lower,
					upper, 10, 10);
			lower = points[0];
			upper = points[1];
		}

		GameService gs = GameService.getInstance();
		int userId = GameData.player.getId();
		int left = lower.getLongitudeE6();
		int bottom = lower.getLatitudeE6();
		int right = upper.getLongitudeE6();
		int top = upper.getLatitudeE6();

		// The location is dereferenced without a null check; callers start the load only after
		// confirming a location fix.
		Location location = view.activity.getLocation();
		int longitude = (int) (location.getLongitude() * 1E6);
		int latitude = (int) (location.getLatitude() * 1E6);

		// 4-arc-second cell: longitude in the high word, latitude in the low word
		long cellId = (long) ((int) (longitude / 1E6F * 3600.0F) / 4) << 32
				| ((int) (latitude / 1E6F * 3600.0F) / 4 & 0xFFFFFFFFL);
		view.houses = gs.listGuildMembers(userId, left, bottom, right, top, cellId);
		ItemListUtil.mergeLists(GameData.slots, view.houses);
	}

	final void refreshOverlay() {
		if (!activity.isMapMode(this))
			return;

		// Removing the previous overlay first keeps repeated refreshes from stacking markers; an
		// empty or null list leaves the map with no house overlay.
		if (mapView.getOverlays().contains(houseOverlay))
			mapView.getOverlays().remove(houseOverlay);
		if (houses == null || houses.size() == 0)
			return;
		houseOverlay = new HouseOverlay();
		
		for (Iterator iter = houses.iterator();iter.hasNext();) {
			UserBuilding house = (UserBuilding) iter.next();
			GeoPoint point = new GeoPoint(house
					.getLongitude(), house.getLatitude());
			HouseItem item = new HouseItem(point, house);
			houseOverlay.addItem(item);
		}
		
		mapView.getOverlays().add(houseOverlay);
		mapView.invalidate();
	}

	public final void addHouse(UserBuilding house) {
		ItemListUtil.mergeItem(houses, house,
				GameData.player.getId());
		this.refreshOverlay();
	}

	public final void updateHouse(UserBuilding house) {
		if (houseOverlay == null || houseOverlay.size() == 0)
			return;
		for (int i = 0;i < houseOverlay.size();i++) {
			HouseItem item = houseOverlay.getItem(i);
			// Only the first matching marker is updated. The list entry is swapped only if the old
			// house was in it, and the map is redrawn without rebuilding the overlay.
			if (item.getHouse().equals(house)) {
				if (houses.remove(item.getHouse()))
					houses.add(house);
				item.setHouse(house);
				mapView.invalidate();
				return;
			}
		}
	}

	@Override
	protected final void initViews() {
		zoomButton = bindButton(R.id.zoomHouseBt, this);
		zoomButton.setBackgroundDrawable(zoomInIcon);

		moveButton = bindButton(R.id.moveToHouseBt, this);
		refreshButton = bindButton(R.id.refreshHouseBt, this);
	}

	/**
	 * Left empty, so the MapFragment constructor's call leaves zoomNear and zoomFar unchanged;
	 * this page uses zoomNear2 and zoomFar2.
	 */
	@Override
	protected final void initZoom() {
	}

	@Override
	public final void onResumeMap() {
		clearOverlays();
		controller.setZoom(zoomFar2);
		zoomButton.setBackgroundDrawable(zoomInIcon);
		// Cached houses are redrawn by posting to the button, so the redraw runs later on the UI
		// thread; otherwise a fresh load needs a location fix.
		if (houses != null)
			refreshButton.post(new HouseRefreshRunnable(this));
		else {
			if (activity.getLocation() == null) {
				activity.setStatusText("请等待定位");
				return;
			}
			new RefreshHouseTask(this).start();
		}
		if(!GameData.readFlags.houseMapSeen){
			new StepHouseMap().nextStep();
		}
	}

	public final void showNearbyHouses(Building slot, boolean sale) {
		if (activity.getLocation() == null) {
			activity.setStatusText("请等待定位");
			return;
		}
		Location location = activity.getLocation();
		GeoPoint point = GeoUtil.toGeoPoint(location);
		mapView.getController().setCenter(point);

		controller.setZoom(zoomNear2);
		zoomButton.setBackgroundDrawable(zoomOutIcon);
		new LoadNearbyHousesTask(this, slot, sale).start();
	}

	@Override
	public final void onLocate() {
	}

	@Override
	public final void onRefreshData() {
	}

	@Override
	public final void onClick(View view) {
		if (view == zoomButton) {
			// The icon flips before the location check, so without a fix the icon changes while
			// the zoom stays as it was.
			boolean nearZoom = toggleZoomIcon(zoomButton);
			if (activity.getLocation() == null) {
				activity.setStatusText("请等待定位");
				return;
			}
			controller.setZoom(nearZoom ? zoomNear2 : zoomFar2);
			new RefreshHouseTask(this).start();
		} else if (view == moveButton) {
			List slots = GameData.slots;
			if (slots == null || slots.size() == 0)
				return;
			// The modulo re-clamps the index if slots has shrunk; with 3 slots and index 2, the
			// third slot is shown and the index wraps to 0.
			houseIndex = houseIndex % slots.size();
			UserBuilding slot = (UserBuilding) slots.get(houseIndex);
			this.moveTo(slot.getLongitude(), slot.getLatitude());
			houseIndex = (houseIndex + 1) % slots.size();
		} else if (view == refreshButton) {
			if (activity.getLocation() == null) {
				activity.setStatusText("请等待定位");
				return;
			}
			new RefreshHouseTask(this).start();
		}
	}
}

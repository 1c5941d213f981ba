package com.branelia.fruit.ui.map;

import android.location.Location;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.mapabc.mapapi.GeoPoint;
import com.mapabc.mapapi.Overlay;
import com.mapabc.mapapi.OverlayItem;
import com.mapabc.mapapi.Projection;
import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.ui.RadarAnimator;
import com.branelia.fruit.ui.guide.UIChecker;
import com.branelia.fruit.ui.map.overlay.BitmapOverlay;
import com.branelia.fruit.ui.map.overlay.CircleOverlay;
import com.branelia.fruit.ui.map.overlay.CropItem;
import com.branelia.fruit.ui.map.overlay.CropOverlay;
import com.branelia.fruit.util.GeoPointUtil;
import com.branelia.fruit.util.GeoUtil;
import com.branelia.fruit.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Map of nearby players' crops. players holds the last search result. playersByGroup remembers
 * in-reach crops across searches.
 */
public final class GardenMapFragment extends MapFragment implements
		View.OnClickListener {
	private CropOverlay playerOverlay = null;
	private BitmapOverlay selfOverlay;
	private CircleOverlay accuracyCircle;
	private Button zoomButton;
	private Button locateButton;
	private Button refreshButton;
	List players;
	/**
	 * Static, so it is shared by all instances and outlives the fragment. Only locateAndLoad and
	 * the pruning in refreshPlayerOverlay shrink it.
	 */
	public static List playersByGroup = new ArrayList();// 存放上次加载出来且在范围内的玩家Crop对象
	private RadarAnimator radarAnimator;

	/**
	 * Replaces players with a server search around the visible map.
	 */
	final void loadPlayers() throws GameException {
		GeoPoint point = GeoUtil.toGeoPoint(activity.getLocation());
		int width = mapView.getMeasuredWidth();
		int height = mapView.getMeasuredHeight();
		Projection projection = mapView.getProjection();
		// 查询范围向屏幕四周各扩大半屏
		GeoPoint leftBottom = projection.fromPixels(-width / 2, height * 3 / 2);
		// Pixel corners span twice the screen in each direction. For example, a 480x800 view
		// queries x from -240 to 720 and y from -400 to 1200.
		GeoPoint rightTop = projection.fromPixels(width * 3 / 2, -height / 2);
		// At near zoom or closer, the box is widened further by BoundsUtil.expand.
		if (mapView.getZoomLevel() <= zoomNear) {
			GeoPoint[] points = GeoPointUtil.computeMidpoints(leftBottom, rightTop, 20, 20);
			leftBottom = points[0];
			rightTop = points[1];
		}
		// Without a location fix, players is left unchanged.
		if (activity.getLocation() == null) {
			activity.setStatusText("请等待定位");
		} else {
			GameService service = GameService.getInstance();
			int userId = GameData.player.getId();
			point.getLongitudeE6();
			point.getLatitudeE6();
			int minLongitude = leftBottom.getLongitudeE6();
			int minLatitude = leftBottom.getLatitudeE6();
			int maxLongitude = rightTop.getLongitudeE6();
			int maxLatitude = rightTop.getLatitudeE6();
			Location location = activity.getLocation();
			// Degrees are scaled to integer E6 units, so 116.397128 becomes 116397128.
			int longitude = (int) (location.getLongitude() * 1E06);
			// Cell example: 116.397128° is 419029 arc-seconds, which gives cell 104757. The
			// longitude cell fills the high 32 bits and the latitude cell the low bits.
			int latitude = (int) (location.getLatitude() * 1E06);
			// 按每4角秒一格,由经纬度合成所在格子的编号
			players = service.listMailBoxes(userId, minLongitude, minLatitude, maxLongitude, maxLatitude,
					(long) ((int) (longitude / 1E06F * 3600.0F) / 4) << 32 | ((int) (latitude / 1E06F * 3600.0F) / 4 & 0xFFFFFFFFL));
		}
	}

	/**
	 * The old self marker and circle are removed before new ones are added, so repeated calls
	 * never stack overlays.
	 */
	final void refreshSelfOverlay() {
		centerOnUser();

		GeoPoint point = GeoUtil.toGeoPoint(activity.getLocation());

		List<Overlay> overlays = mapView.getOverlays();

		if (overlays.contains(selfOverlay)) {
			overlays.remove(selfOverlay);
		}

		selfOverlay = new BitmapOverlay(point, activity
				.getBitmap(R.drawable.my_location));
		overlays.add(selfOverlay);

		if (overlays.contains(accuracyCircle)) {
			overlays.remove(accuracyCircle);
		}

		// The circle radius is the player's reach.
		accuracyCircle = new CircleOverlay(point, GameData.player
				.getReachRadius());
		overlays.add(accuracyCircle);
	}

	/**
	 * Rebuilds the crop overlay only while this fragment is current and a search result exists.
	 */
	final void refreshPlayerOverlay() {
		if (activity.isMapMode(this) && players != null) {
			List<Overlay> overlays = mapView.getOverlays();

			if (overlays.contains(playerOverlay)) {
				overlays.remove(playerOverlay);
			}

			playerOverlay = new CropOverlay();

			HashSet occupied = new HashSet();
			for (Crop crop : (List<Crop>) GameData.activeItems) {
				occupied.add(crop.getPosition());
			}
			CropItem ci;
			for (Crop crop : (List<Crop>) players) {
				// Expired crops are still drawn if they are in GameData.activeItems.
				if (!crop.isExpired() || GameData.activeItems.contains(crop)) {
					ci = new CropItem(new GeoPoint(crop.getLongitude(), crop
							.getLatitude()), crop);

					// Each in-reach crop that is not tier 1 is remembered once, so it stays
					// visible after later searches.
					if (!playersByGroup.contains(crop) && ci.isWithinReach()
							&& crop.getTier() != 1) {
						playersByGroup.add(crop);
					}
					playerOverlay.addItem((OverlayItem) ci);
				}
			}
			List<Crop> list = new ArrayList<Crop>();
			// Remembered crops missing from the latest search are still drawn while within reach
			// and unexpired. Stale ones are collected and removed after the loop, because removing
			// during a for-each throws ConcurrentModificationException.
			for (Crop crop : (List<Crop>) playersByGroup) {
				ci = new CropItem(new GeoPoint(crop.getLongitude(), crop
						.getLatitude()), crop);
				if (!ci.isWithinReach() || crop.isExpired()) {
					list.add(crop);
				} else if (!players.contains(crop)) {
					playerOverlay.addItem((OverlayItem) ci);
				}
			}
			if (!list.isEmpty()) {
				playersByGroup.removeAll(list);
			}

			// An empty overlay is not added to the map.
			if (playerOverlay.size() != 0) {
				overlays.add(playerOverlay);
			}

			mapView.invalidate();
		}
	}

	/**
	 * playerOverlay stays null until refreshPlayerOverlay has run once.
	 */
	public final void addPlayerItem(CropItem item) {
		playerOverlay.addItem(item);
	}

	/** Opens the garden dialog of an item already on the map (picked from the garden list). */
	public final void select(CropItem item) {
		playerOverlay.selectCrop(item);
	}

	/**
	 * A tier 0 crop is kept with its growth cleared; any other tier is removed. Crops that are
	 * both expired and empty are then pruned before redrawing.
	 */
	public final void removePlayer(Crop crop) {
		if (players == null) {
			return;
		}
		int index = players.indexOf(crop);
		if (index != -1) {
			if (crop.getTier() == 0) {
				((Crop) players.get(index)).setGrowth(null);
			} else {
				players.remove(crop);
			}
		}
		if (playerOverlay != null && players != null) {
			Iterator it = players.iterator();
			while (it.hasNext()) {
				Crop c = (Crop) it.next();
				if (c.isExpired() && c.isEmpty()) {
					it.remove();
				}
			}
			refreshPlayerOverlay();
			mapView.invalidate();
		}

	}

	@Override
	protected final void initViews() {
		zoomButton = bindButton(R.id.zoomOreBt, this);
		zoomButton.setBackgroundDrawable(zoomInIcon);

		locateButton = bindButton(R.id.locateBt, this);

		refreshButton = bindButton(R.id.refreshOreBt, this);

		radarAnimator = new RadarAnimator(activity.findViewById(R.id.radar));
	}

	@Override
	public final void onResumeMap() {

		clearOverlays();

		// The refresh button only appears from level UIChecker.LV101_STEP_CODE upward.
		if (GameData.player.getLevel() < UIChecker.LV101_STEP_CODE) {
			ViewUtil.hide(refreshButton);
		} else {
			ViewUtil.show(refreshButton);
		}

		controller.setZoom(zoomFar);
		zoomButton.setBackgroundDrawable(zoomInIcon);

		// An existing result is redrawn through the UI queue instead of reloading from the server.
		if (players != null) {
			zoomButton.post(new MapRefreshRunnable(this));
		} else {
			// 重新加载
			onRefreshData();
		}

	}

	@Override
	public final void onLocate() {
		refreshSelfOverlay();
	}

	@Override
	public final void onRefreshData() {
		if (activity.getLocation() == null) {
			activity.setStatusText("请等待定位");
			return;
		}
		GameContext.getInstance().getLocator().stop();
		refreshSelfOverlay();
		new RefreshMapTask(this).start();
	}

	/**
	 * Drops remembered and loaded players, so onResumeMap takes the reload path.
	 */
	public final void locateAndLoad() {
		if (playersByGroup != null && !playersByGroup.isEmpty()) {
			playersByGroup.clear();
		}
		if (players != null) {
			players = null;
		}
		onResumeMap();
	}

	/**
	 * Returns null without a location fix. Otherwise it returns the drawn crop items whose
	 * isInRange is true, possibly empty.
	 */
	public final List getInRangePlayers() {
		if (activity.getLocation() == null) {
			return null;
		}

		List<CropItem> list = new ArrayList<CropItem>();
		if (playerOverlay != null) {
			ArrayList<OverlayItem> items = (ArrayList<OverlayItem>) playerOverlay.getItems();
			for (OverlayItem overlayItem : items) {
				if (overlayItem instanceof CropItem) {
					CropItem item = (CropItem) overlayItem;
					if (item.isInRange()) {
						list.add(item);
					}
				}
			}
		}

		return list;
	}

	@Override
	public final void onClick(View v) {
		if (v == zoomButton) {
			boolean in = toggleZoomIcon(zoomButton);
			controller.setZoom(in ? zoomNear : zoomFar);
		} else if (v == locateButton) {
			onRefreshData();
		} else if (v == refreshButton) {
			if (activity.getLocation() == null) {
				activity.setStatusText("请等待定位");
				return;
			}
			// Ignores taps while the radar animates, so explores do not overlap.
			if (radarAnimator.isAnimating()) {
				return;
			}
			new GardenExploreTask(
					this,
					activity.findViewById(R.id.radar),
					AnimationUtils.loadAnimation(GameContext.getInstance()
							.getContext(), R.anim.radar)).start();
		}
	}
}

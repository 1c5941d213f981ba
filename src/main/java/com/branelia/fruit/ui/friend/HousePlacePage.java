/*
 * Lets the player pick a free tile on the visible map for a house. showHouses cuts the visible
 * area into 4-arc-second cells and keeps every other cell in a checkerboard. It drops cells
 * already used by the given buildings and lays an empty-house hotspot over each remaining one.
 * toPoint maps a packed tile id back to a screen pixel. The click listener, callbacks and tasks
 * that drive the confirm, buy and move steps read the package fields hotspotContainer, arrowView,
 * house and moveMode; initViews must run before showHouses because it sets up the container and
 * the map view.
 */
package com.branelia.fruit.ui.friend;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.mapabc.mapapi.GeoPoint;
import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.Projection;
import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Building;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public final class HousePlacePage extends MapPanel {
	private ViewGroup hotspotLayer;
	ViewGroup hotspotContainer;
	Building house;
	private MapView mapView;
	private HotspotClickListener clickListener = new HotspotClickListener(this);
	View arrowView;
	boolean moveMode = false;

	/**
	 * Each half of the id is a cell index, and index*4+2 arc-seconds is the cell centre in
	 * micro-degrees: index 35910 gives 143642/3600 ≈ 39.900555 degrees, about 39900555. The low 32
	 * bits feed lng and the high 32 feed lat, and an id of 0 maps to 0,0.
	 */
	final Point toPoint(long tileId) {
		// 此处计算的是像素点，地图上的任意一点都可以精确到像素点，这里的任意一点是指这个点用经纬度表示
		int lng = tileId == 0 ? 0 : (int) (((int) (0x00000000ffffffffL & tileId)
				* 4 + 2) * 1.0f / 3600 * 1E6f);
		int lat = tileId == 0 ? 0
				: (int) (((int) (tileId >> 32) * 4 + 2) * 1.0f / 3600 * 1E6f);
		Point point = mapView.getProjection().toPixels(new GeoPoint(lng, lat),
				null);
		// Lifts the pixel point by 23 dp before any marker is placed on it.
		point.y = point.y - (int) (23 * GameContext.density);
		return point;

	}

	@Override
	protected void initViews() {
		hotspotLayer = (ViewGroup) activity.getViewAt(R.layout.put_hotspot);
		activity.addView(hotspotLayer);
		hotspotContainer = (ViewGroup) activity.findViewById(R.id.hotspotContent);
		arrowView = new ImageView(activity.getContext());
		arrowView.setBackgroundResource(R.drawable.put_arrow);
		ViewUtil.setRichText(activity.findViewById(R.id.housePutMsg), TextFormatter
				.colorText("注：房屋只能放置在当前可见的地方。当需要搬迁房屋时，需要道具“迁徙令”，且只能搬迁到你所处的位置附近", "#FF551A"));
		mapView = activity.getMapView();
	}

	public void showHouses(Building house, List userBuildings, boolean isMove) {
		this.moveMode = isMove;
		this.house = house;
		hotspotContainer.	removeAllViews();
		int w = mapView.getMeasuredWidth();
		int h = mapView.getMeasuredHeight();
		Projection p = mapView.getProjection();
		// 可见区域左下角和右上角的经纬度
		GeoPoint geoLT = p.fromPixels(0, (int) (h - 68 * GameContext.density));
		GeoPoint geoBR = p.fromPixels(w, 0);
		// startLatE6 and endLatE6 hold longitudes and the Lan values hold latitudes, so i below
		// walks longitude cells and j latitude cells.
		int startLatE6 = geoLT.getLongitudeE6();
		int startLanE6 = geoLT.getLatitudeE6();
		int endLatE6 = geoBR.getLongitudeE6();
		int endLanE6 = geoBR.getLatitudeE6();
		// 四点一个，同时要求经度，纬度都为奇数或偶数// 地址空间
		List<Long> visibleTileIds = new ArrayList<Long>();

		int iStart = (int) (startLatE6 / 1E6F * 3600) / 4;
		int iEnd = (int) (endLatE6 / 1E6F * 3600) / 4;
		int jStart = (int) (startLanE6 / 1E6F * 3600) / 4;
		int jEnd = (int) (endLanE6 / 1E6F * 3600) / 4;
		// i includes iEnd while j stops before jEnd. For i 104760..104762 and j 35910..35911, the
		// same-parity rule keeps (104760,35910), (104761,35911) and (104762,35910). Java's % is
		// negative for negative indices, so there -1 and 1 count as different parity.
		for (int i = iStart; i <= iEnd; i++) {
			for (int j = jStart; j < jEnd; j++) {
				if (i % 2 == j % 2) {
					// Packed like the buy and move tasks, with the longitude index high and the
					// latitude index low.
					visibleTileIds.add(((long) i << 32) | (j & 0xFFFFFFFFL));
				}
			}
		}
		//计算可用地址
		for (Long tileId : visibleTileIds) {
			boolean inUse = false;
			for (Object obj : userBuildings) {
				UserBuilding ub = (UserBuilding) obj;
				// Scans every building for each cell, and a cell used by any building gets no
				// hotspot.
				if (ub.getTileId() == tileId) {
					inUse = true;
					break;
				}
			}
			if (!inUse) {
				Point point = toPoint(tileId);
				Drawable icon = activity.getDrawableById(R.drawable.empty_house);
				int w1 = icon.getIntrinsicWidth();
				int h1 = icon.getIntrinsicHeight();
				ImageView hotspot = new ImageView(activity.getContext());
				hotspot.setBackgroundResource(R.drawable.empty_house);
				hotspot.setTag(tileId);
				hotspot.setOnClickListener(clickListener);
				// Each hotspot is centred on its tile point, and its tag carries the tile id that
				// the click listener reads back.
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT, point.x - w1 / 2, point.y - h1 / 2);
				hotspotContainer.addView(hotspot, lp);
			}

		}
		// 隐藏账户栏和左侧菜单
		ViewUtil.hide(activity.findViewById(R.id.accountBar));
		ViewUtil.hide(activity.findViewById(R.id.leftMenu));
		open();
		// Counts only hotspots, since removeAllViews above also removed the arrow. With none, the
		// player is told there is no free land, and PlaceCloseCallback leaves the page.
		if (hotspotContainer.getChildCount() == 0) {
			activity.setStringFlagWith("目前位置已无空地，请更换位置放置", false, new PlaceCloseCallback(this));
		}
	}

	@Override
	protected void onClose() {
	}

	@Override
	protected View getRootView() {
		return hotspotLayer;
	}

	@Override
	protected void onOpen() {
	}

	@Override
	protected boolean hasMap() {
		return false;
	}

	@Override
	public void onHide() {
		// Restores the account bar and left menu that showHouses hid.
		ViewUtil.show(activity.findViewById(R.id.accountBar));
		ViewUtil.show(activity.findViewById(R.id.leftMenu));
		super.onHide();
	}

}

/*
 * Map screen showing other players around the user's location. locateAndLoad centers the map on
 * the user and starts a LoadPlayersTask, but only once a location is known. The static
 * refreshOverlay rebuilds a marker for the user plus one PlotItem for each tile key, grouping the
 * other players' entries. When players is already set, resuming posts a PeopleRefreshRunnable
 * instead of loading again.
 */
package com.branelia.fruit.ui.map;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;
import android.widget.Button;

import com.mapabc.mapapi.GeoPoint;
import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.TileEntry;
import com.branelia.fruit.ui.map.overlay.ActionOverlay;
import com.branelia.fruit.ui.map.overlay.BitmapOverlay;
import com.branelia.fruit.ui.map.overlay.PlotItem;
import com.branelia.fruit.util.GeoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PeopleMapFragment extends MapFragment implements View.OnClickListener {

	ActionOverlay playerOverlay = null;
	BitmapOverlay selfOverlay = null;

	private Button refreshButton;
	private Button locateButton;
	private Button zoomButton;
	List players;
	Map playersByGroup;

	/**
	 * Does nothing unless the activity is showing this map and players is non-empty. Both overlays
	 * are removed and rebuilt, so repeated calls do not stack copies on the map.
	 */
	static void refreshOverlay(PeopleMapFragment view) {
		if (!view.activity.isMapMode(view))
			return;
		if (view.players == null || view.players.size() == 0)
			return;
		Location location = view.activity.getLocation();
		GeoPoint point = GeoUtil.toGeoPoint(location);
		if (view.mapView.getOverlays().contains(view.selfOverlay))
			view.mapView.getOverlays().remove(view.selfOverlay);

		Bitmap drawable = view.activity.getBitmap(R.drawable.my_location);
		view.selfOverlay = new BitmapOverlay(point, drawable);
		view.mapView.getOverlays().add(view.selfOverlay);

		if (view.mapView.getOverlays().contains(view.playerOverlay))
			view.mapView.getOverlays().remove(view.playerOverlay);
		view.playerOverlay = new ActionOverlay();
		view.playersByGroup = new HashMap();
		// group the other players by tile, skipping the current player
		for (Iterator iter = view.players.iterator();iter.hasNext();) {
			TileEntry tile = (TileEntry) iter.next();
			if (tile.getOrigin().getId() == GameData.player
					.getId())
				continue;
			// Entries with the same tile key share one list. For example, three entries with key K
			// become a single PlotItem holding all three.
			List group = (List) view.playersByGroup.get(tile.getTileKey());
			if (group == null) {
				group = new ArrayList();
				view.playersByGroup.put(tile.getTileKey(), group);
			}
			group.add(tile);
		}

		// playersByGroup is replaced on every call, so groups from an earlier refresh never carry
		// over.
		for (Iterator iter = view.playersByGroup.values().iterator();iter.hasNext();) {
			List group = (List) iter.next();
			PlotItem plot = new PlotItem(group);
			view.playerOverlay.addItem(plot);
		}
		// An empty player overlay is not added, for example when every entry belongs to the
		// current player. The user's own marker is still shown.
		if (view.playerOverlay.size() > 0)
			view.mapView.getOverlays().add(view.playerOverlay);
		view.mapView.invalidate();
	}

	/**
	 * Without a location fix, this only shows a wait message; nothing here retries later.
	 */
	private void locateAndLoad() {
		if (activity.getLocation() == null) {
			activity.setStatusText("请等待定位");
			return;
		}
		this.centerOnUser();
		new LoadPlayersTask(this).start();
	}

	@Override
	protected final void initViews() {
		this.zoomButton = bindButton(R.id.zoomPeopleBt, this);
		this.zoomButton.setBackgroundDrawable(this.zoomInIcon);
		this.locateButton = bindButton(R.id.locatePeopleBt, this);
		this.refreshButton = bindButton(R.id.refreshPeopleBt, this);
	}

	/**
	 * Each resume clears the overlays, resets to far zoom and shows the zoom-in icon, so the
	 * button icon matches the zoom level.
	 */
	@Override
	public final void onResumeMap() {
		clearOverlays();
		controller.setZoom(zoomFar);
		zoomButton.setBackgroundDrawable(zoomInIcon);
		if (this.players != null)
			this.refreshButton.post(new PeopleRefreshRunnable(this));
		else
			locateAndLoad();
	}

	@Override
	public final void onLocate() {
		centerOnUser();
	}

	@Override
	public final void onRefreshData() {
		locateAndLoad();
	}

	@Override
	public final void onClick(View view) {
		if (view == this.zoomButton) {
			// toggleZoomIcon's result picks near or far zoom.
			boolean nearZoom = toggleZoomIcon(zoomButton);
			controller.setZoom(nearZoom ? MapFragment.zoomNear : zoomFar);
		} else if (view == this.locateButton) {
			locateAndLoad();
		} else if (view == refreshButton) {
			// Refresh reloads players without recentering the map, unlike the locate button.
			if (activity.getLocation() == null) {
				activity.setStatusText("请等待定位");
				return;
			}
			new LoadPlayersTask(this).start();
		}
	}
}

/*
 * Map overlay that shows PlotItem markers and, on a tap, passes the tapped marker's plot list to a
 * PeopleAlert. addItem appends to the list and calls populate, so the base class re-reads items
 * through size and createItem.
 */
package com.branelia.fruit.ui.map.overlay;

import android.graphics.Canvas;

import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.OverlayItem;
import com.branelia.fruit.ui.dialog.PeopleAlert;

import java.util.ArrayList;

public final class ActionOverlay extends BaseOverlay {
	private ArrayList staticItems = new ArrayList();
	private PeopleAlert tapHandler = new PeopleAlert();
	
	public ActionOverlay() {
	}

	public void addItem(OverlayItem item) {
		staticItems.add(item);
		populate();
	}


	protected OverlayItem createItem(int index) {
		// Items must be PlotItem instances; addItem accepts any OverlayItem, but both this cast
		// and the one in onTap assume PlotItem.
		return (PlotItem) staticItems.get(index);
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// The shadow flag is always passed as false, so markers are drawn without a shadow pass.
		super.draw(canvas, mapView, false);
	}

	protected boolean onTap(int i) {
		PlotItem item = (PlotItem) staticItems.get(i);
		tapHandler.bind(item.getPlots());
		return true;
	}

	public int size() {
		return staticItems.size();
	}

}

// Stand-in for the map SDK com.mapabc.mapapi (an outside library that can't be had): ItemizedOverlay, only
// the members the tree calls.
package com.mapabc.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * A layer of markers. populate() reads the items from the subclass; draw shows each item's marker at its
 * point; a tap on a marker reaches onTap(index). getItem is left out so that subclasses may declare their
 * own.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final ArrayList<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		int count = size();
		for (int i = 0; i < count; i++) {
			items.add(createItem(i));
		}
	}

	/** The item's own marker, read each time because icons arrive after the item is added. */
	private Drawable markerOf(Item item) {
		Drawable marker = item.getMarker();
		return marker != null ? marker : defaultMarker;
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		Projection projection = mapView.getProjection();
		Point point = new Point();
		for (int i = 0; i < items.size(); i++) {
			Item item = items.get(i);
			Drawable marker = item == null ? null : markerOf(item);
			if (marker == null) {
				continue;
			}
			projection.toPixels(item.getPoint(), point);
			canvas.save();
			canvas.translate(point.x, point.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	/** Hits the topmost (last drawn) marker whose bounds, placed at its point, hold the tap. */
	public boolean onTap(GeoPoint tap, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point at = projection.toPixels(tap, null);
		Point point = new Point();
		for (int i = items.size() - 1; i >= 0; i--) {
			Item item = items.get(i);
			Drawable marker = item == null ? null : markerOf(item);
			if (marker == null) {
				continue;
			}
			projection.toPixels(item.getPoint(), point);
			Rect bounds = marker.getBounds();
			if (bounds.contains(at.x - point.x, at.y - point.y)) {
				return onTap(i);
			}
		}
		return false;
	}

	protected boolean onTap(int index) {
		return false;
	}
}

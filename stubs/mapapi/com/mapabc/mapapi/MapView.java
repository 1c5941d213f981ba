// Stand-in for the map SDK com.mapabc.mapapi (an outside library that can't be had): MapView, only the
// members the tree calls. It fetches no tiles: it paints a plain ground and the overlays over it.
package com.mapabc.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the centre and zoom level, draws its overlays in order over a plain ground, and hands touches to
 * them from the top one down. A touch no overlay consumes pans the map; a short press that ends where it
 * began is a tap, handed to each overlay's onTap(GeoPoint, MapView) from the top one down.
 */
public class MapView extends ViewGroup {
	private static final int MIN_ZOOM = 3;
	private static final int MAX_ZOOM = 19;
	private static final int GROUND_COLOR = 0xFFE8E0C8;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private GeoPoint center = new GeoPoint(39907000, 116397000);
	private int zoomLevel = 12;
	private boolean builtInZoomControls;

	private final int touchSlop;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private boolean tapping;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setClickable(true);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	/** The live list: what is added or removed here is drawn or dropped at the next draw. */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** Recorded only: the stand-in draws no zoom controls (the pages have their own buttons). */
	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	void moveCenter(GeoPoint point) {
		center = point;
		invalidate();
	}

	int changeZoom(int level) {
		zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		invalidate();
		return zoomLevel;
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	protected void onDraw(Canvas canvas) {
		canvas.drawColor(GROUND_COLOR);
		// A copy, so that an overlay that changes the list while drawing does not break the walk.
		Overlay[] layers = overlays.toArray(new Overlay[overlays.size()]);
		// No shadow pass: the tree's overlays draw nothing in it (the item layers pass false on).
		for (int i = 0; i < layers.length; i++) {
			layers[i].draw(canvas, this, false);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		Overlay[] layers = overlays.toArray(new Overlay[overlays.size()]);
		for (int i = layers.length - 1; i >= 0; i--) {
			if (layers[i].onTouchEvent(event, this)) {
				return true;
			}
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			tapping = true;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
				tapping = false;
			}
			if (!tapping) {
				int x = getWidth() / 2 - (int) (event.getX() - lastX);
				int y = getHeight() / 2 - (int) (event.getY() - lastY);
				moveCenter(projection.fromPixels(x, y));
				lastX = event.getX();
				lastY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (tapping) {
				tapping = false;
				GeoPoint at = projection.fromPixels((int) event.getX(), (int) event.getY());
				for (int i = layers.length - 1; i >= 0; i--) {
					if (layers[i].onTap(at, this)) {
						break;
					}
				}
				performClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			tapping = false;
			return true;
		}
		return true;
	}
}

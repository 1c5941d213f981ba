/*
 * Draws one bitmap centered on a fixed GeoPoint, re-projected on every draw so it follows the map
 * while panning and zooming.
 */
package com.branelia.fruit.ui.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.mapabc.mapapi.GeoPoint;
import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.Overlay;
import com.mapabc.mapapi.Projection;

public final class BitmapOverlay extends Overlay{

	private GeoPoint point = null;
	private Bitmap bitmap = null; 
	public BitmapOverlay(GeoPoint point, Bitmap bitmap){
		this.point = point;
		this.bitmap = bitmap;
	}
	
	public void draw(Canvas canvas, MapView mapView,
			boolean shadow) {
		// The shadow pass draws nothing, so the bitmap is painted only once per frame.
		if(shadow){
			return;
		}
		Projection proj = mapView.getProjection();
		if(point != null && bitmap != null){
			Point p = proj.toPixels(point, null);
			// Offsetting by half the bitmap's width and height centers it on the projected point.
			canvas.drawBitmap(bitmap, p.x - (bitmap.getWidth()/2), p.y - (bitmap.getHeight()/2), null);
		}
	}

}

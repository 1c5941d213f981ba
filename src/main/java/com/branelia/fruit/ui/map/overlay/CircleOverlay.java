/*
 * Draws a filled translucent oval around a GeoPoint. The radius field is turned into an offset in
 * microdegrees, and the oval fills the screen rectangle between the projected corners of that
 * square.
 */
package com.branelia.fruit.ui.map.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.RectF;

import com.mapabc.mapapi.GeoPoint;
import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.Overlay;
import com.mapabc.mapapi.Projection;

public final class CircleOverlay extends Overlay {
	private GeoPoint center = null;
	private int radius;
	private Paint fillPaint;
	private Paint strokePaint;
	private Paint highlightPaint;
	
	public CircleOverlay(GeoPoint point ,int radius){
		this.center = point;
		this.radius = radius;
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 设置画笔
		fillPaint.setColor(0x8c00cfaf);
		fillPaint.setStyle(Style.FILL);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 设置画笔
		strokePaint.setColor(0xffffffff);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeWidth(2);
		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 设置画笔
		highlightPaint.setColor(0xffff5a00);
		highlightPaint.setStyle(Style.STROKE);
		highlightPaint.setStrokeWidth(2);
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView,
			boolean shadow) {
		if(shadow){
			return;
		}
		Projection proj = mapView.getProjection();
		if(center != null){
			// Half the radius field is scaled by this factor and converted to microdegrees. For
			// example, a radius of 20 gives 10 × 0.0011111 degrees, which is 11111 E6 units added
			// to or subtracted from the center on each axis.
			int radius = (int)(0.0011111111111111111 * (this.radius / 2f) * 1E6);
			GeoPoint left_up = new GeoPoint(center.getLatitudeE6() + radius, center.getLongitudeE6() - radius);
			GeoPoint down_right = new GeoPoint(center.getLatitudeE6() - radius, center.getLongitudeE6() + radius);
			Point p1 = proj.toPixels(left_up, null);
			Point p2 = proj.toPixels(down_right, null);
			// The corners are equal in degrees but are projected separately, so the oval appears
			// as an ellipse wherever the latitude and longitude pixel scales differ.
			canvas.drawOval(new RectF(p1.x,p1.y,p2.x,p2.y), fillPaint);
		}
	}

}

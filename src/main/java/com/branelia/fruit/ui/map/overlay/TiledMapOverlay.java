/*
 * Fills the whole screen with copies of one bitmap, laid out in a grid anchored to a fixed
 * GeoPoint so the pattern moves with the map. At zoom levels up to MapFragment.zoomNear each copy
 * is drawn at half size. Copies that hang over a screen edge are clipped by trimming both the
 * destination and the matching part of the source bitmap.
 */
package com.branelia.fruit.ui.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.mapabc.mapapi.GeoPoint;
import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.Overlay;
import com.mapabc.mapapi.Projection;
import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.ui.map.MapFragment;

public final class TiledMapOverlay extends Overlay{
	/**
	 * The projected screen position of this anchor sets where the tile grid starts.
	 */
	private GeoPoint center = new GeoPoint(12211180,148886719);
	private Bitmap tile = null;
	private int tileWidth;
	private int tileHeight;
	
	public TiledMapOverlay(){
		tile = GameContext.getInstance().getBitmap(R.drawable.map);
	}

	
	public void draw(Canvas canvas, MapView mapView,
			boolean shadow) {
		if(shadow){
			return;
		}
		if(mapView.getZoomLevel() <= MapFragment.zoomNear){
			tileWidth = tile.getWidth()/2;
			tileHeight = tile.getHeight()/2;
		}else{
			tileWidth = tile.getWidth();
			tileHeight = tile.getHeight();
		}
		Projection proj = mapView.getProjection();
		Point point = proj.toPixels(center, null);
		Rect src = new Rect(); 
		Rect dst = new Rect();
		// Finds the first column at or left of x=0 that lines up with the anchor. With a 100 px
		// tile and the anchor at x=250, the remainder is 50, so columns start at -50, 50, 150 and
		// so on. For a negative anchor position the remainder is negative, which only adds one
		// extra offscreen column.
		int x = point.x % tileWidth == 0 ? 0 : -(tileWidth - (point.x % tileWidth));
		while(x < GameContext.screenWidth){
			int y = point.y % tileHeight == 0 ? 0 :  -(tileHeight - (point.y % tileHeight)); 
			while(y < GameContext.screenHeight){
				// The source rectangle is reset for every tile because the clipping steps below
				// change it.
				src.left = 0;
				src.right = tile.getWidth();
				src.top = 0;
				src.bottom = tile.getHeight();
				dst.left = x;
				dst.right = x + tileWidth;
				dst.top = y;
				dst.bottom = y + tileHeight;
				if(x < 0){
					dst.left = 0;
					// The source is trimmed in bitmap pixels, in proportion to the scaled size.
					// For a 200 px bitmap drawn 100 px wide at x=-50, src.left becomes 50*200/100
					// = 100.
					src.left = ((0 - x) * tile.getWidth() / tileWidth );
				}
				if((x + tileWidth) > GameContext.screenWidth){
					dst.right = GameContext.screenWidth;
					src.right = tile.getWidth() - (((x + tileWidth) - GameContext.screenWidth) * tile.getWidth() / tileWidth);
				}
				if(y < 0){
					dst.top = 0;
					src.top = ((0 - y) * tile.getHeight() / tileHeight);
				}
				if((y + tileHeight) > GameContext.screenHeight){
					dst.bottom = GameContext.screenHeight;
					src.bottom = tile.getHeight() - (((y + tileHeight) - GameContext.screenHeight) * tile.getHeight() / tileHeight);
				}
				
				canvas.drawBitmap(tile, src, dst, null);
				y += tileHeight;
			}
			x += tileWidth;
		}
	}

}

/*
 * Itemized map overlay that holds only HouseItem markers. addItem calls populate so the base class
 * re-reads items through size and createItem, and a tap opens the tapped building's detail through
 * GameContext.
 */
package com.branelia.fruit.ui.map.overlay;

import android.graphics.Canvas;

import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.OverlayItem;
import com.branelia.fruit.core.GameContext;

import java.util.ArrayList;

public final class HouseOverlay extends BaseOverlay {
	private ArrayList staticItems = new ArrayList();
	public HouseOverlay(){
	}
	
	public HouseItem getItem(int index){
		return (HouseItem)staticItems.get(index);
	}
	
	public void addItem(OverlayItem item) {
		staticItems.add(item);
		populate();
	}
	
	protected OverlayItem createItem(int index){
		// Items must be HouseItem instances; addItem accepts any OverlayItem, but both this cast
		// and the ones in getItem and onTap assume HouseItem.
		return (HouseItem)staticItems.get(index);
	}
	
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas,mapView,false);
	}
	
	protected boolean onTap(int i){
		HouseItem item = (HouseItem)staticItems.get(i);
		GameContext.getInstance().showHouseDetail(item.getHouse());
		return true;
	}
	public int size() {
		return staticItems.size();
	}
}

/*
 * Itemized map overlay that holds the garden markers, both CropItem and HouseItem. addItem appends
 * and calls populate, so the base class rebuilds its item set through size and createItem. A tap
 * plays a sound, then opens either the garden dialog for a crop or the house detail for a house.
 */
package com.branelia.fruit.ui.map.overlay;

import android.graphics.Canvas;

import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.OverlayItem;
import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.ui.dialog.GardenDialog;

import java.util.ArrayList;

public final class CropOverlay extends BaseOverlay{
	private ArrayList staticItems = new ArrayList();
	private GardenDialog popup = new GardenDialog();
	
	public CropOverlay(){
	}
	
	/**
	 * Returns the backing list itself, so items added to it directly are not seen until populate
	 * is called again.
	 */
	public ArrayList getItems(){
		return staticItems;
	}
	
	public void addItem(OverlayItem item) {
		staticItems.add(item);
		populate();
	}
	
	
	/**
	 * Opens the same GardenDialog instance that taps use, so the dialog can also be opened from
	 * outside the map.
	 */
	public void selectCrop(CropItem item) {
		popup.showPlot(item);
	}
	
	protected OverlayItem createItem(int index){
		return (OverlayItem)staticItems.get(index);
	}
	
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas,mapView,false);
	}
	
	protected boolean onTap(int i){
		OverlayItem item = (OverlayItem)staticItems.get(i);
		SoundPlayer.playSound(R.raw.sfx_tips);
		if(item instanceof CropItem){
			CropItem cropItem = (CropItem)item;
			Crop crop = cropItem.getCrop();
			// A site that is both expired and empty is not opened. The player gets a status
			// message instead, and the crop is handed to updateCrop.
			if(crop.isExpired() && crop.isEmpty()){
				GameContext.getInstance().setStatusText("果园已经消失");
				GameContext.getInstance().updateCrop(crop);
			}else{
				popup.showPlot(cropItem);
			}
		}else if(item instanceof HouseItem){
			HouseItem houseItem = (HouseItem)item;
			GameContext.getInstance().showHouseDetail(houseItem.getHouse());
		}
		return true;
	}
	public int size() {
		return staticItems.size();
	}
}

/*
 * Map marker for one Crop site. On construction it starts an asynchronous icon load, and the
 * loader delivers the image back through applyIcon, which layers a shadow or a badge onto it
 * before setting the marker. Before planting, checkPlantable runs its checks against the player
 * and cache data. The reach test compares the player's location with the site on a grid of
 * 4-arc-second cells. plant hands the work to a PlantingTask once a location fix exists.
 */
package com.branelia.fruit.ui.map.overlay;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;

import com.mapabc.mapapi.GeoPoint;
import com.mapabc.mapapi.OverlayItem;
import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.DrawableCallbackLoader;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.CropConfig;
import com.branelia.fruit.util.ImageEffects;

public final class CropItem extends OverlayItem {
	private Crop crop;
	
	public CropItem(GeoPoint geoPoint, Crop crop) {
		super(geoPoint, "", "");
		this.crop = crop;
		loadIcon();
	}
	
	/**
	 * Returns null when planting may go ahead; otherwise it returns the message for the first
	 * check that fails, in this order: no seed config, out of reach (also the case when there is
	 * no location fix), level below the config's stage, site effect rate below 100, and no farmers
	 * left.
	 */
	public String checkPlantable(CropConfig config) {
		if (config == null) {
			return "请先购买种子";
		} else if (!isWithinReach()) {
			return "超出种植范围啦~";
		}else if(GameData.player.getLevel() < config.getStage()){
			return "你的等级太低啦~";
		}else if(CacheManager.siteEffectCache.getEffectRate(crop.getKind(), (short)config.getNameIndex()) < 100){
			return "该土地类型不适宜种植此类型作物";
		}
		else if (GameData.player.getFarmerLeft() <= 0) {
			return "农夫不够啦~~";
		}
		return null;
	}
	
    public void loadIcon() {
    	// The site's image name is its description field (as the garden dialog loads it); the icon
    	// name field holds its text.
    	if(crop.getTier() == 1){
    		// Tier 1 sites go through the loader overload that takes an extra byte argument of 0;
    		// all other tiers use the two-argument form.
    		new DrawableCallbackLoader(crop.getInfo().getDescription(), this, (byte) 0);
    	}else{
    		new DrawableCallbackLoader(crop.getInfo().getDescription(), this);
    	}
    }
    
	public void applyIcon(Drawable drawable) {
		Drawable marker = drawable;
		Crop crop = this.crop;
		// For tier 1, the shadow is always layered beneath the image. For other tiers, a non-empty
		// crop gets the yizhong badge on top of the image.
		if (crop.getTier() == 1) {
			Drawable shadow = GameContext.getInstance().getDrawableById(R.drawable.fruit_shadow);
			marker = new LayerDrawable(new Drawable[] {shadow, drawable});
		} else if (!crop.isEmpty()) {
			marker = new LayerDrawable(new Drawable[] {drawable,  GameContext.getInstance().getDrawableById(R.drawable.yizhong) });
			int drawable1Width = drawable.getIntrinsicWidth();
			int drawable1Height = drawable.getIntrinsicHeight();
			int drawable2Width = ((LayerDrawable) marker).getDrawable(1).getIntrinsicWidth();
			int drawable2Height = ((LayerDrawable) marker).getDrawable(1).getIntrinsicHeight();
			((LayerDrawable) marker).setLayerInset(0, 0, 0, 0, 0);
			((LayerDrawable) marker).setLayerInset(1, drawable1Width / 2
					- drawable2Width / 2, -drawable2Height / 2, drawable1Width
					/ 2 - drawable2Width / 2, drawable1Height - drawable2Height
					/ 2);
		}
		// Null is possible here only when no layer was built and the loader delivered null; the
		// stub image then stands in.
		if(marker == null) {
			marker = GameContext.getInstance().getDrawableById(R.drawable.stub);
		}
		marker = ImageEffects.centerDrawable(marker);
		setMarker(marker);
		GameContext.getInstance().onReset();
	}
	
	
	public Crop getCrop() {
		return crop;
	}
	
	/**
	 * Without a location fix the player is told to wait and nothing is sent. Otherwise this item
	 * is passed to the task as both owner and target.
	 */
	public void plant(CropConfig config) {
		if (GameContext.getInstance().getLocation() == null) {
			GameContext.getInstance().setStatusText("请等待定位");
			return;
		}
		new PlantingTask(this,this, config).start();
	}
		
	public boolean isInRange() {
		return isWithinReach();
	}

	public boolean isWithinReach() {
		byte playerReach = GameData.player.getReachRadius();
		Location location = GameContext.getInstance().getLocation();
		if (location == null) {
			return false;
		}
		// Each position is converted from E6 degrees to arc seconds and divided by 4 to give a
		// cell index. Two indices are packed into the high and low halves of a long, and the two
		// longs are then compared half by half.
		int my_d = (int) (location.getLongitude() * 1E06);
		int my_a = (int) (location.getLatitude() * 1E06);
		long my_tile = (int)(my_d / 1000000.0f * 3600) / 4;
		my_tile <<= 32;
		my_tile |= (int)(my_a / 1000000.0f * 3600) / 4 & 0xFFFFFFFFL;
		int tar_a = crop.getLatitude();
		int tar_d = crop.getLongitude();
		long tar_tile = (int)(tar_a / 1000000.0f * 3600) / 4;
		tar_tile <<= 32;
		tar_tile |= (int)(tar_d / 1000000.0f * 3600) / 4 & 0xFFFFFFFFL;		
		// Cell differences are doubled and compared, squared, against the squared reach. For
		// example, with differences of 3 and 4, the doubled values are 6 and 8, and 36+64=100, so
		// a reach of 10 passes while 9 fails.
		int dx = (int)(my_tile >> 32) - (int)(tar_tile >> 32);
		dx <<= 1;
		int dy = (int)(my_tile & 0xffffffffL) - (int)(tar_tile & 0xffffffffL);
		dy <<= 1;
		if (playerReach * playerReach >= dx * dx + dy * dy) {
			return true;
		}
		return false;
	}
}

/*
 * Map marker for a player building. The icon is loaded asynchronously and comes back through
 * applyIcon, which may add a status badge before the marker is bottom-aligned and set. setHouse
 * swaps the building and starts a new load, so the marker updates when that load completes.
 */
package com.branelia.fruit.ui.map.overlay;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.mapabc.mapapi.GeoPoint;
import com.mapabc.mapapi.OverlayItem;
import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.PanelIconLoader;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.util.ImageEffects;

public final class HouseItem extends OverlayItem {

	private UserBuilding house;

	public HouseItem(GeoPoint point, UserBuilding house) {
		super(point, "", "");
		this.house = house;
		new PanelIconLoader(this.house.getBuilding().getIcon(), this);
	}
	
	public UserBuilding getHouse() {
		return house;
	}
	
	public void applyIcon(Drawable drawable) {
		Drawable receiptdrawable = drawable;
		UserBuilding house = this.house;
		boolean hasSlot = house.hasActiveSlot();
		// An entry for this house in GameData.slots takes priority: it gets the my_house badge.
		// The clean badge is used only when the house has an active slot but no such entry.
		boolean occupied = GameData.slots.contains(house);
		if (hasSlot || occupied) {
			if (occupied) {
				receiptdrawable = new LayerDrawable(new Drawable[] {drawable,
						GameContext.getInstance().getDrawableById(R.drawable.my_house) });
			} else
				receiptdrawable = new LayerDrawable(new Drawable[] { drawable,
						GameContext.getInstance().getDrawableById(R.drawable.clean) });
			int drawable1Width = drawable.getIntrinsicWidth();
			int drawable1Height = drawable.getIntrinsicHeight();
			int drawable2Width = ((LayerDrawable) receiptdrawable).getDrawable(1).getIntrinsicWidth();
			int drawable2Height = ((LayerDrawable) receiptdrawable).getDrawable(1).getIntrinsicHeight();
			((LayerDrawable) receiptdrawable).setLayerInset(0, 0, 0, 0, 0);
			((LayerDrawable) receiptdrawable).setLayerInset(1,
					drawable1Width / 4 - drawable2Width / 4, 0, drawable1Width
							* 3 / 4 - drawable2Width * 3 / 4, drawable1Height
							- drawable2Height);
		}
		// Bottom alignment is applied whether or not a badge was added.
		receiptdrawable = ImageEffects.bottomAlignDrawable(receiptdrawable);
		setMarker(receiptdrawable);
	}
	
	public void setHouse(UserBuilding house) {
		this.house = house;
		new PanelIconLoader(this.house.getBuilding().getIcon(), this);
	}
}

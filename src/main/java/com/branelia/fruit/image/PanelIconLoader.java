/*
 * Image request that loads a path through register and passes the resulting drawable to a house
 * overlay item's applyIcon.
 */
package com.branelia.fruit.image;

import android.graphics.drawable.Drawable;

import com.branelia.fruit.ui.map.overlay.HouseItem;

public final class PanelIconLoader extends ImageRequest {

	private HouseItem houseItem;

	public PanelIconLoader(String path, HouseItem houseItem) {
		this.houseItem = houseItem;
		register(path);
	}

	@Override
	public void onLoaded(Drawable drawable) {
		houseItem.applyIcon(drawable);
	}

}

package com.branelia.fruit.ui.adapter;

import android.view.View;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.UserBuilding;

/**
 * Starts production for the UserBuilding stored on the clicked button's tag.
 */
final class HouseProduceListener implements View.OnClickListener {
	final HouseListAdapter owner;

	HouseProduceListener(HouseListAdapter adapter) {
		this.owner = adapter;
	}

	public void onClick(View v) {
		GameContext.getInstance().showProductList((UserBuilding) v.getTag());
	}
}

package com.branelia.fruit.ui.adapter;

import android.view.View;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.UserBuilding;

/**
 * Opens the detail view for the UserBuilding stored on the clicked button's tag.
 */
final class HouseDetailListener implements View.OnClickListener {
	final HouseListAdapter owner;

	HouseDetailListener(HouseListAdapter adapter) {
		this.owner = adapter;
	}

	public void onClick(View v) {
		GameContext.getInstance().showHouseDetail((UserBuilding) v.getTag());
	}
}

package com.branelia.fruit.ui.adapter;

import android.view.View;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.House;

/**
 * Opens the detail view for the House stored on the clicked button's tag.
 */
final class HouseDetailListener implements View.OnClickListener {
	final HouseListAdapter owner;

	HouseDetailListener(HouseListAdapter adapter) {
		this.owner = adapter;
	}

	public void onClick(View v) {
		GameContext.getInstance().showBuildingDetail((House) v.getTag());
	}
}

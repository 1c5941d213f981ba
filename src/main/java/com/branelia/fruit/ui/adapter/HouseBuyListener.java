/*
 * Handles a click on a house row's buy button by opening the purchase view for the Building that
 * the adapter stored on the button's tag.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Building;

final class HouseBuyListener implements View.OnClickListener {
	final HouseListAdapter owner;

	HouseBuyListener(HouseListAdapter adapter) {
		this.owner = adapter;
	}

	public void onClick(View v) {
		GameContext.getInstance().showHouseBuy((Building) v.getTag());
	}
}

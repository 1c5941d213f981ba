/*
 * ProduceInvoker for one item and building whose onStarted hook calls GameContext.onReset; the
 * constructor hands the item and building to the superclass.
 */
package com.branelia.fruit.ui.adapter;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.ItemInfo;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.task.ProduceInvoker;

final class ProductBuyTask extends ProduceInvoker {

	final ProductListAdapter owner;

	public ProductBuyTask(ProductListAdapter adapter, ItemInfo info,
			UserBuilding building) {
		super(info, building);
		this.owner = adapter;
	}

	@Override
	public void onStarted() {
		GameContext.getInstance().onReset();
	}

}

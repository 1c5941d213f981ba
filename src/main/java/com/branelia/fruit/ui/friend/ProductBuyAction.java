/*
 * Sends a production request for one product entry of a building through ProduceInvoker. Once the
 * request has started, it calls goBack() twice on the game context.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.task.ProduceInvoker;
import com.branelia.fruit.model.ItemInfo;
import com.branelia.fruit.model.UserBuilding;

final class ProductBuyAction extends ProduceInvoker {

	public ProductBuyAction(ProductDetailPanel panel, ItemInfo entry,
			UserBuilding product) {
		super(entry, product);
		this.panel = panel;
	}

	@Override
	public final void onStarted() {
		GameContext.getInstance().goBack();
		GameContext.getInstance().goBack();
	}

	private ProductDetailPanel panel;
}

/*
 * Buy-button handler that takes the ItemInfo from the button's tag and starts a ProductBuyTask for
 * it against the owning adapter's shop.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.model.ItemInfo;

final class ProductBuyListener implements OnClickListener {

	final ProductListAdapter owner;

	ProductBuyListener(ProductListAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View v) {
		ItemInfo info = (ItemInfo) v.getTag();
		new ProductBuyTask(owner, info, owner.shop).start();
	}

}

/*
 * Row click handler that opens the product detail for the item captured at construction, using the
 * adapter's shop; it ignores the clicked view's tag.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.ItemInfo;

final class ProductClickListener implements OnClickListener {

	final ProductListAdapter owner;

	private ItemInfo product;

	public ProductClickListener(ProductListAdapter adapter, ItemInfo product) {
		owner = adapter;
		this.product = product;
	}

	@Override
	public final void onClick(View v) {
		GameContext.getInstance().showProductDetail(owner.shop, product);
	}

}

/*
 * Lists the products a building can make. setProduct() stores the building, creates a
 * ProductListAdapter for it, opens the panel and reloads the list. onDataLoaded() fills the
 * ResultPage with the building's rows from the product cache, sorted by template id. show()
 * notifies the adapter after the base show so that visible rows redraw.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.ui.adapter.ProductListAdapter;

import java.util.Collections;
import java.util.List;

public final class ProductListPanel extends ListPage {

	private ViewGroup root;
	private ObjectAdapter adapter8;
	private UserBuilding product;
	private List items;

	@Override
	protected void initViews() {
	}

	@Override
	public final void onItemSelected(Object obj) {
	}

	@Override
	public void onDataLoaded(ResultPage page) {
		items = CacheManager.buildingProductCache
				.findRows(product.getBuildingId());
		Collections.sort(items, new LevelComparator(this));
		// The total is set to the full row count, so the whole sorted list goes into one page.
		page.setTotal(items.size());
		page.setItems(items);
	}

	public final void setProduct(UserBuilding product) {
		this.product = product;
		// createAdapter() just returns this field, so each building shown gets its own adapter,
		// created before open() runs.
		this.adapter8 = new ProductListAdapter(product);
		open();
		reloadList();
	}

	@Override
	protected final void onClose() {
		activity.bindView(root);
		super.onClose();
	}

	@Override
	protected final View getRootView() {
		return root;
	}

	@Override
	protected final void onOpen() {
		root = (ViewGroup) activity.getViewAt(R.layout.product_list);
		activity.addView(root);
		super.onOpen();
	}

	@Override
	protected final ObjectAdapter createAdapter() {
		return adapter8;
	}

	@Override
	public final void show() {
		super.show();
		adapter8.notifyDataSetChanged();
	}
}

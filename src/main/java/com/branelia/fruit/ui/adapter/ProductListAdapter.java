/*
 * Lists the ItemInfo products of one shop building, with icon, name and label. For each row it
 * checks every non-null slot template against GameData.effectTable. The buy button appears only if
 * each required entry exists with a count at least the slot's required count; otherwise a limit
 * text replaces it. The button hands off to ProductBuyListener and the whole row to
 * ProductClickListener, and both read this adapter's shop.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.ItemInfo;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.util.ViewUtil;

public final class ProductListAdapter extends ObjectAdapter {
	/**
	 * Building read by the buy and click listeners; set only in the constructor.
	 */
	UserBuilding shop;

	public ProductListAdapter(UserBuilding shop) {
		this.shop = shop;
	}

	@Override
	public int getLayoutId() {
		return R.layout.product_list_item;
	}

	@Override
	public void bindView(View view, Object obj) {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ProductViewHolder holder;
		if (convertView == null) {
			view = GameContext.getInstance().getViewAt(R.layout.product_list_item);
			holder = new ProductViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.itemIcon);
			holder.name = (TextView) view.findViewById(R.id.itemName);
			holder.desc = (TextView) view.findViewById(R.id.itemDesc);
			holder.limitDesc = (TextView) view.findViewById(R.id.limitDesc);
			holder.button = (Button) view.findViewById(R.id.prodBt);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ProductViewHolder) view.getTag();
		}

		ItemInfo info = (ItemInfo) getItem(position);

		new ViewIconLoader(info.getTemplate().getDescription(),
				holder.icon, (byte) 0);
		ViewUtil.setText((View) holder.name, info.getTemplate().getName());
		ViewUtil.setText(holder.desc, info.getLabel());

		// Example: slots [A, null] with counts [3, 0] and an effectTable entry for A with count 2
		// fail because 2 >= 3 is false, so the button is hidden; the null slot is skipped.
		Boolean enable = true;

		for (int j = 0; j < info.getSlotTemplates().length; j++) {
			ItemTemplate item = info.getSlotTemplates()[j];
			if (item != null) {
				PlantInstance plant = GameData.effectTable.findEntry(item);
				if (plant == null) {
					enable = false;
					break;
				} else {
					// getSlotCounts is indexed in parallel with getSlotTemplates, so it must be at
					// least as long.
					if (plant.getCount() >= info.getSlotCounts()[j]) {

					} else {
						enable = false;
						break;
					}
				}
			}
		}

		if (enable) {
			ViewUtil.show(holder.button);
			// The button tag is set only in the enabled branch, and ProductBuyListener reads the
			// item from this tag.
			holder.button.setTag(info);
			ViewUtil.hide(holder.limitDesc);
		} else {
			ViewUtil.hide(holder.button);
			ViewUtil.show(holder.limitDesc);
		}

		// New listeners are attached on every bind, so the row listener always holds the item
		// shown in that row now.
		holder.button.setOnClickListener(new ProductBuyListener(this));
		view.setOnClickListener(new ProductClickListener(this, info));
		return view;
	}

}

/*
 * Shows shop items in a grid of cells, each with a truncated name, a level, an icon and a price in
 * one of two currencies. fillEmptySlots pads the list with blank ItemTemplate entries, which
 * getView draws as empty cells with no click handler. A tap on a filled cell reads the template
 * stored on the name view and binds it into one PropDialog, which the adapter creates with the
 * caller's refresh callback.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.CropConfig;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.ui.dialog.PropDialog;
import com.branelia.fruit.util.ImageEffects;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

public final class ShopGridAdapter extends ObjectAdapter implements
		OnClickListener {

	/**
	 * Made once in the constructor and reused for every tapped item.
	 */
	private PropDialog shopPanel;

	public ShopGridAdapter(Callback refresh) {
		shopPanel = new PropDialog(refresh);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.shop_grid;
	}

	@Override
	public final void bindView(View view, Object data) {
	}

	// pads the grid to at least 12 cells and to full rows of 3
	public final void fillEmptySlots() {
		// Examples: 7 items add 5 pads to reach 12; 14 items leave remainder 2 and add 1; 15 items
		// add none.
		int fillCount = 0;
		if (items.size() < 12) {
			fillCount = 12 - items.size();
		} else {
			int mod = items.size() % 3;
			if (mod != 0)
				fillCount = 3 - mod;
		}
		for (int i = 0; i < fillCount; i++) {
			addItem(new ItemTemplate());
		}
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		ShopViewHolder holder;
		View view;
		if (convertView == null) {
			view = GameContext.getInstance().getViewAt(R.layout.shop_grid);
			holder = new ShopViewHolder(this);
			holder.nameView = view.findViewById(R.id.itemName);
			holder.levelView = view.findViewById(R.id.cropLevel);
			holder.iconView = view.findViewById(R.id.itemIcon);
			holder.priceText = (TextView) view.findViewById(R.id.itemPrice);
			holder.priceRow = view.findViewById(R.id.price);
			holder.moneyIconView = (ImageView) view.findViewById(R.id.moneyIcon);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ShopViewHolder) convertView.getTag();
		}

		ItemTemplate item = (ItemTemplate) getItem(pos);
		// Null or template id 0 counts as a padding cell: everything is blanked and the click
		// listener cleared so tapping does nothing.
		if (item == null || item.getTemplateId() == 0) {
			ViewUtil.setText(holder.nameView, "");
			ViewUtil.hide(holder.moneyIconView);
			ViewUtil.hide(holder.priceText);
			ViewUtil.hide(holder.iconView);
			ViewUtil.hide(holder.levelView);
			view.setOnClickListener(null);
		} else {
			CropConfig config = CacheManager.getPlant(item);

			ViewUtil.setText(holder.nameView, TextFormatter.truncate(
					item.getName(), 6));
			ViewUtil.show(holder.moneyIconView);
			ViewUtil.show(holder.priceText);
			ViewUtil.show(holder.iconView);
			ViewUtil.show(holder.levelView);

			ViewUtil.setRichText(holder.levelView, "#lv#" + TextFormatter.buildSmallNumberIcons(config.getGrade()));
			// A non-zero sort order is shown as the price with the rmb icon; otherwise getLevel is
			// the price with the money icon.
			if(item.getSortOrder() != 0){
				ViewUtil.setText(holder.priceText, item.getSortOrder());
				holder.moneyIconView.setBackgroundDrawable(GameContext.getInstance().loadDrawable("rmb"));
			}
			else{
				ViewUtil.setText(holder.priceText, item.getLevel());
				holder.moneyIconView.setBackgroundDrawable(GameContext.getInstance().loadDrawable("money"));
			}

			new ViewIconLoader(item.getDescription(), holder.iconView, (byte) 0);

			// Items whose crop grade is above the player's level get a greyed icon.
			if (config.getGrade() > GameData.player.getLevel())
				ImageEffects.applyGrayscale(holder.iconView);

			// onClick finds the item through this tag, since the whole cell, not the name view,
			// receives the click.
			holder.nameView.setTag(item);

			view.setOnClickListener(this);
		}

		return view;
	}

	/**
	 * A cell without a tag on its name view is ignored.
	 */
	@Override
	public final void onClick(View view) {
		ItemTemplate template = (ItemTemplate) view
				.findViewById(R.id.itemName).getTag();
		if (template != null)
			shopPanel.bind(template);
	}
}

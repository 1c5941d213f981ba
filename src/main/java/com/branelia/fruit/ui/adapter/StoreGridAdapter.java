/*
 * Shows PlantInstance items in a store grid padded with blank cells, each cell carrying icon,
 * shortened name, count and, for type 17 items, quality, rareness and grade from CacheManager's
 * CropConfig. A tap on a real item opens a dialog: SeedDialog when the template is enabled,
 * otherwise SellSeedDialog or SellDialog. Each dialog gets the Callback passed to the constructor.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.model.CropConfig;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.ui.dialog.SellDialog;
import com.branelia.fruit.ui.dialog.SellSeedDialog;
import com.branelia.fruit.ui.dialog.SeedDialog;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

import java.util.List;

public final class StoreGridAdapter extends ObjectAdapter implements OnClickListener {

	/**
	 * Handed to each dialog a tap opens.
	 */
	private Callback listener;

	public StoreGridAdapter(Callback listener) {
		this.listener = listener;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.store_grid;
	}

	@Override
	public final void bindView(View view, Object obj) {

	}

	/**
	 * Call after the real items are in; each call appends more blanks. Under 9 items the grid pads
	 * to 12 (5 items get 7 blanks); otherwise it rounds up to a multiple of 3 and adds 3 more, so
	 * 10 items get 2 plus 3 blanks, 15 cells in all.
	 */
	public final void fillPlaceholders() {
		int remain = 0;
		// 补所有空格子
		if (items.size() < 9) {
			remain = 9 - items.size() + 3;
		} else {
			remain = items.size() % 3;
			if (remain != 0)
				remain = 3 - remain;
			remain = remain + 3;
		}
		for (int i = 0; i < remain; i++) {
			addItem(new PlantInstance());
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		StoreGridHolder holder;
		View rootView;
		if (convertView == null) {
			rootView = GameContext.getInstance().getViewAt(getLayoutId());
			holder = new StoreGridHolder();
			holder.itemName = rootView.findViewById(R.id.itemName);
			holder.itemIcon = rootView.findViewById(R.id.itemIcon);
			holder.cropLevel = rootView.findViewById(R.id.cropLevel);
			holder.itemCount = rootView.findViewById(R.id.itemCount);
			holder.lock = rootView.findViewById(R.id.lock);
			holder.quality = rootView.findViewById(R.id.quality);
			holder.topExp = rootView.findViewById(R.id.topexp);
			holder.topMoney = rootView.findViewById(R.id.topmoney);
			rootView.setTag(holder);
		} else {
			rootView = convertView;
			holder = (StoreGridHolder) rootView.getTag();
		}
		PlantInstance pi = (PlantInstance) getItem(position);
		// Badges are reset on every bind because a recycled cell may still show the last item's
		// badges.
		ViewUtil.hide(holder.quality);
		ViewUtil.hide(holder.lock);
		ViewUtil.hide(holder.topExp);
		ViewUtil.hide(holder.topMoney);
		// 没有数据
		if (pi.getTemplate() == null) {
			ViewUtil.setText(holder.itemName, "");
			ViewUtil.hide(holder.itemIcon);
			ViewUtil.hide(holder.itemCount);
			ViewUtil.hide(holder.cropLevel);
			ViewUtil.hide(holder.topExp);
			ViewUtil.hide(holder.topMoney);
			// Blank cells drop the listener, so a recycled cell stops reacting to taps.
			rootView.setOnClickListener(null);
		} else {
			ViewUtil.setText(holder.itemName, TextFormatter.truncate(pi.getTemplate().getName(), 6));
			if (pi.isActive()) {
				ViewUtil.show(holder.lock);
			}
			if (pi.getTemplate().getType() == 17) {
				CropConfig cc = CacheManager.getPlant(pi.getTemplate());
				// Quality 3 and quality 2 each show their own seed badge; any other quality leaves
				// it hidden.
				if (cc.getSeedItem().getQuality() == 3) {
					ViewUtil.show(holder.quality);
					holder.quality.setBackgroundResource(R.drawable.seed_you);
				} else if (cc.getSeedItem().getQuality() == 2) {
					ViewUtil.show(holder.quality);
					holder.quality.setBackgroundResource(R.drawable.seed_liang);
				}

				// Rareness 2 shows topExp, 3 shows topMoney, anything else neither.
				if (cc.getRareness() == 2) {
					ViewUtil.show(holder.topExp);
				} else if (cc.getRareness() == 3) {
					ViewUtil.show(holder.topMoney);
				}

				ViewUtil.show(holder.cropLevel);
				ViewUtil.setRichText(holder.cropLevel,
						"#lv#" + TextFormatter.buildSmallNumberIcons(cc.getGrade()));
			} else {
				ViewUtil.hide(holder.cropLevel);
				ViewUtil.hide(holder.topExp);
				ViewUtil.hide(holder.topMoney);
			}
			ViewUtil.show(holder.itemIcon);
			ViewUtil.show(holder.itemCount);
			ViewIconLoader loader = new ViewIconLoader(pi.getTemplate().getDescription(),
					holder.itemIcon, (byte) 0);
			ViewUtil.setText(holder.itemCount, "X" + pi.getCount());
			// onClick reads the item back from this tag.
			holder.itemName.setTag(pi);
			rootView.setOnClickListener(this);
		}
		return rootView;
	}

	@Override
	public final boolean isEmpty() {
		// True when every cell is a blank placeholder, so padding alone never makes the grid count
		// as non-empty.
		boolean empty = true;
		for (PlantInstance pi : (List<PlantInstance>) items) {
			if (pi.getTemplate() != null) {
				empty = false;
				break;
			}
		}
		return empty;
	}

	@Override
	public final void onClick(View v) {
		PlantInstance pi = (PlantInstance) v.findViewById(R.id.itemName)
				.getTag();
		// Skips cells with no tagged item or a blank one.
		if (pi == null || pi.getTemplate() == null)
			return;
		if (pi.getTemplate().isEnabled()) {
			new SeedDialog(listener).showSeed(pi);
		} else {
			if (pi.getTemplate().getType() == 17) {
				SellSeedDialog ssd = new SellSeedDialog(listener);
				ssd.setItem(pi);
			} else {
				SellDialog sd = new SellDialog(listener);
				sd.setItem(pi);
			}
		}
	}

}

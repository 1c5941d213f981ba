/*
 * Lists the player's seeds for one crop slot, one PlantInstance per row. Each row shows the crop
 * config's grade, quality badge, income, grow time, count and experience. It also shows a
 * suitability marker from the site effect rate of the slot's crop kind. Icons are greyed when the
 * grade is above the player's level or the rate is below 100. Each bind attaches a new
 * SeedClickListener that carries this adapter and the row's config into the planting flow.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.CropConfig;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.util.DateUtils;
import com.branelia.fruit.util.ImageEffects;
import com.branelia.fruit.util.ViewUtil;

public final class SeedPropListAdapter extends ObjectAdapter {

	/**
	 * Package-visible so SeedClickListener and PlantConfirmCallback can check plantability and
	 * plant through it.
	 */
	com.branelia.fruit.ui.map.overlay.CropItem seedCallback;
	/**
	 * Taken once from seedCallback at construction and used for the site effect lookup on every
	 * bind.
	 */
	private com.branelia.fruit.model.Crop farm;

	public SeedPropListAdapter(
			com.branelia.fruit.ui.map.overlay.CropItem seedCallback) {
		this.seedCallback = seedCallback;
		this.farm = seedCallback.getCrop();
	}

	/**
	 * Income is the level cap of the item template found by the crop's unlock level times the
	 * crop's yield, so a cap of 5 and yield of 20 gives 100; a GameException from the lookup
	 * yields 0.
	 */
	private static int getCropValue(final CropConfig crop) {
		try {
			com.branelia.fruit.model.ItemTemplate item = (ItemTemplate) CacheManager.itemCache
					.getRow(crop.getUnlockLevel());
			return item.getLevelCap() * crop.getYield();
		} catch (GameException e) {
			return 0;
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.seed_prop_list_item;
	}

	@Override
	public final void bindView(View view, Object item) {
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		SeedViewHolder holder;
		View view;
		if (convertView == null) {
			view = GameContext.getInstance().getViewAt(R.layout.seed_prop_list_item);
			holder = new SeedViewHolder();
			holder.iconView = (ImageView) view.findViewById(R.id.seedIcon);
			holder.levelText = (TextView) view.findViewById(R.id.seedLevel);
			holder.qualityIconView = (ImageView) view
					.findViewById(R.id.seedQuality);
			holder.nameText = (TextView) view.findViewById(R.id.seedName);
			holder.cateText = (TextView) view.findViewById(R.id.seedCate);
			holder.incomeText = (TextView) view.findViewById(R.id.cropIncome);
			holder.costTimeText = (TextView) view
					.findViewById(R.id.cropCostTime);
			holder.countText = (TextView) view.findViewById(R.id.seedCount);
			holder.expText = (TextView) view.findViewById(R.id.exp);
			holder.suitIconView = (ImageView) view.findViewById(R.id.suit);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SeedViewHolder) convertView.getTag();
		}

		PlantInstance plant = (PlantInstance) getItem(pos);
		ItemTemplate template = plant.getTemplate();
		CropConfig config = CacheManager.getPlant(template);

		new ViewIconLoader(template.getDescription(), holder.iconView, (byte) 0);
		ViewUtil.setText(holder.levelText, "lv" + (int) config.getGrade());

		// Quality 3 and 2 get their own badges; any other quality hides the badge so recycled rows
		// lose an old one.
		if (config.getSeedItem().getQuality() == 3) {
			ViewUtil.show(holder.qualityIconView);
			holder.qualityIconView.setBackgroundResource(R.drawable.seed_you);
		} else if (config.getSeedItem().getQuality() == 2) {
			ViewUtil.show(holder.qualityIconView);
			holder.qualityIconView.setBackgroundResource(R.drawable.seed_liang);
		} else
			ViewUtil.hide(holder.qualityIconView);

		ViewUtil.setText(holder.nameText, template.getName());
		ViewUtil.setText(holder.cateText, config.getLocalizedName());
		ViewUtil.setText(holder.incomeText, getCropValue(config));
		ViewUtil.setText(holder.costTimeText,
				DateUtils.formatDurationFull(config.getGrowTime()));
		// The count is followed by a counting-word suffix.
		ViewUtil.setText(holder.countText, plant.getCount() + "个");
		ViewUtil.setText(holder.expText, config.getExpReward());

		// The rate compares against 100: exactly 100 hides the marker, below 100 shows buyi, above
		// shows shiyi; a rate of 80 shows buyi and also greys the icon below.
		int progress = CacheManager.siteEffectCache.getEffectRate(farm.getKind(),
				(short) config.getNameIndex());
		if (progress == 100)
			ViewUtil.hide(holder.suitIconView);
		else if (progress < 100) {
			ViewUtil.show(holder.suitIconView);
			ViewUtil.setBackground(holder.suitIconView, R.drawable.buyi);
		} else if (progress > 100) {
			ViewUtil.show(holder.suitIconView);
			ViewUtil.setBackground(holder.suitIconView, R.drawable.shiyi);
		}

		if (config.getGrade() > GameData.player.getLevel()
				|| progress < 100)
			// 收获可升等级不够或者不适宜种植
			ImageEffects.applyGrayscale(holder.iconView);

		// A new listener is made on every bind so the click always carries the config currently
		// shown in this row.
		view.setOnClickListener(new SeedClickListener(this, config));
		return view;
	}
}

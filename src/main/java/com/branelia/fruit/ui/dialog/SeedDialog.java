/*
 * Dialog that describes an event seed item and offers to exchange it. showSeed looks up the item's
 * recipe, and the next-level recipe if there is one, in the event seed cache. It then fills in the
 * icon, count, type rows and worth texts before showing the view. The exchange button closes the
 * dialog and starts an ExchangeTask, which reads plant, recipe and callback from these
 * package-visible fields.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.CropConfig;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Recipe;
import com.branelia.fruit.util.DateUtils;
import com.branelia.fruit.util.ViewUtil;

public final class SeedDialog extends BaseDialog implements View.OnClickListener {
	private View view;

	private Button exchangeButton;
	PlantInstance plant;
	Callback callback;
	/**
	 * Stays null until showSeed finds a recipe, and is reset to null when that lookup fails.
	 */
	Recipe recipe = null;

	public SeedDialog(Callback callback) {
		view = activity.getViewAt(R.layout.alert_event_seed);
		this.callback = callback;
		exchangeButton = (Button) view.findViewById(R.id.exchange);
		exchangeButton.setOnClickListener(this);
	}

	public final void showSeed(PlantInstance plant) {
		this.plant = plant;

		ItemTemplate item = plant.getTemplate();

		Recipe nextRecipe = null;
		// If the current recipe cannot be found, the dialog is not shown.
		try {
			this.recipe = (Recipe) CacheManager.eventSeedCache.getRow(item
					.getTemplateId());
		} catch (GameException e) {
			this.recipe = null;
			return;
		}

		// If the next lookup fails, nextRecipe stays null, which hides the next-level section below.
		try {
			// A minor of 0 skips the lookup, so the next-level section stays hidden.
			if (recipe.getMinor() != 0) {
				nextRecipe = (Recipe) CacheManager.eventSeedCache.getRow(recipe
						.getMinor());
			}
		} catch (GameException e) {
			// 取不到配置时不显示下一级
		}

		new ViewIconLoader(item.getDescription(), view.findViewById(R.id.itemIcon), (byte) 0);

		ViewUtil.setTextById(view, R.id.itemCount, "X" + plant.getCount());
		ViewUtil.setTextById(view, R.id.seedName, item.getName());

		// Type 17 items show crop level and grow time taken from CacheManager.getPlant. All other
		// types hide those two rows and label the row as an item type instead of a seed type.
		if (item.getType() == 17) {
			ViewUtil.showById(view, R.id.cropLevel);
			ViewUtil.showById(view, R.id.grownTime);

			CropConfig crop = CacheManager.getPlant(item);

			ViewUtil.setTextById(view, R.id.seedType, "种子类型:" + item.getDisplayName());
			ViewUtil.setTextById(view, R.id.cropLevel, "种植等级:" + (int) crop.getStage());
			ViewUtil.setTextById(view, R.id.grownTime, "成熟时间:" + DateUtils.formatDurationFull(crop.getGrowTime()));
		} else {
			ViewUtil.setTextById(view, R.id.seedType, "道具类型:" + item.getDisplayName());
			ViewUtil.hideById(view, R.id.cropLevel);
			ViewUtil.hideById(view, R.id.grownTime);
		}

		// The description comes from dictionary 101, keyed by the recipe kind.
		ViewUtil.setTextById(view, R.id.desc, CacheManager.dictCache.getNameByKey(101, recipe.getKind()));

		ViewUtil.setTextById(view, R.id.curWorth, recipe.getName());
		// When there is no next-level recipe, only the current worth is shown.
		if (nextRecipe == null) {
			ViewUtil.hideById(view, R.id.nextContent);
		} else {
			ViewUtil.showById(view, R.id.nextContent);
			ViewUtil.setTextById(view, R.id.nextWorth, nextRecipe.getName());
		}

		showView(view);
	}

	@Override
	public final void onClick(View v) {
		// The dialog is closed before the exchange task starts, and the task then reads plant and
		// recipe from this dialog.
		if (v == exchangeButton) {
			cancel();
			new ExchangeTask(this).start();
		}
	}
}

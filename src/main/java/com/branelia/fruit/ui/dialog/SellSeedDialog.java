/*
 * Dialog for selling a number of one seed item, showing the crop data that CacheManager holds for
 * the seed's template next to it. setItem fills the layout and shows it. The plus and minus
 * buttons, and SellSeedRepeater threads on long press, step the amount kept as text in amountView
 * between 1 and the item count, and each step recomputes the income. The sell button starts a
 * SellSeedTask with the current amount and does no check of its own. The pressed flag is the state
 * shared with the repeater threads.
 */
package com.branelia.fruit.ui.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.CropConfig;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.util.DateUtils;
import com.branelia.fruit.util.ImageEffects;
import com.branelia.fruit.util.ViewUtil;

public final class SellSeedDialog extends BaseDialog implements
        View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

	PlantInstance item;
	/**
	 * Set by a long press and cleared on ACTION_UP or ACTION_CANCEL; the repeater thread polls it
	 * to know when to stop stepping.
	 */
	boolean pressed = false;
	/**
	 * Package-visible so SellSeedRepeater can post its steps onto this view.
	 */
	View rootView = activity.getViewAt(R.layout.alert_sell_seed);
	Callback callback;
	private Button sellButton, addButton, reduceButton;
	private TextView amountView;
	private ImageView expIcon, moneyIcon;

	public SellSeedDialog(final Callback callback) {
		
		this.callback = callback;
		this.sellButton = (Button) rootView.findViewById(R.id.sell);
		this.sellButton.setOnClickListener(this);
		this.addButton = (Button) rootView.findViewById(R.id.add);
		this.addButton.setOnClickListener(this);
		this.addButton.setOnLongClickListener(this);
		this.addButton.setOnTouchListener(this);
		this.reduceButton = (Button) rootView.findViewById(R.id.reduce);
		this.reduceButton.setOnClickListener(this);
		this.reduceButton.setOnLongClickListener(this);
		this.reduceButton.setOnTouchListener(this);
		this.amountView = (TextView) rootView.findViewById(R.id.amount);
		this.amountView.setOnClickListener(this);
		this.expIcon = (ImageView) rootView.findViewById(R.id.topexp);
		this.moneyIcon = (ImageView) rootView.findViewById(R.id.topmoney);
	}
	
	/**
	 * Income is the unit price (getLevelCap) times the parsed amount, e.g. 8 × 4 writes 32 into
	 * oreIncome; parse failures are swallowed and the old text stays.
	 */
	private void refreshIncome() {
		try {
			ViewUtil.setTextById(rootView, R.id.oreIncome, Integer.valueOf(item
					.getTemplate().getLevelCap()
					* Integer.valueOf(amountView.getText().toString())));
		} catch (Exception e) {
		}
	}

	/**
	 * Returns 0 when the text isn't an integer; this is the value SellSeedTask sends.
	 */
	final int getAmount() {
		int temp = 0;
		try {
			temp = Integer.valueOf(amountView.getText().toString());
		} catch (Exception e) {
		}
		return temp;
	}

	final void increaseAmount() {
		// Text that isn't an integer starts from the item count, so the step clamps back to it,
		// e.g. count 5 gives 5.
		int temp = item.getCount();
		try {
			temp = Integer.valueOf(amountView.getText().toString());
		} catch (Exception e) {
		}
		temp++;
		// A step up restores the minus button's image, and reaching the count grays the plus
		// button.
		reduceButton.setBackgroundResource(R.drawable.reduce);
		if (temp >= item.getCount()) {
			temp = item.getCount();
			ImageEffects.applyGrayscale(addButton);
		}
		ViewUtil.setText(amountView, Integer.valueOf(temp));
		refreshIncome();
	}

	final void decreaseAmount() {
		// Text that isn't an integer starts from 1 and stays at 1; from 2 the step gives 1 and
		// grays the minus button.
		int temp = 1;
		try {
			temp = Integer.valueOf(amountView.getText().toString());
		} catch (Exception e) {
		}
		temp--;
		addButton.setBackgroundResource(R.drawable.zengjia);
		if (temp <= 1) {
			temp = 1;
			ImageEffects.applyGrayscale(reduceButton);
		}
		ViewUtil.setText(amountView, Integer.valueOf(temp));
		refreshIncome();
	}

	public final void setItem(final PlantInstance item) {
		
		this.item = item;
		new ViewIconLoader(item.getTemplate().getDescription(), rootView
				.findViewById(R.id.itemIcon), (byte) 0);
		ViewUtil.setTextById(rootView, R.id.itemCount, "X" + item.getCount());
		ViewUtil.setText(amountView, Integer.valueOf(item.getCount()));
		ViewUtil.setTextById(rootView, R.id.seedName, item.getTemplate().getName());
		ViewUtil
				.setTextById(rootView, R.id.orePrice, Integer.valueOf(item.getTemplate()
						.getLevelCap()));
		ViewUtil.setTextById(rootView, R.id.seedPrice, Integer.valueOf(item.getTemplate()
				.getLevel()));
		// With no crop found, the crop fields are not written and keep whatever text they last
		// had.
		CropConfig plant = CacheManager.getPlant(item.getTemplate());
		if (plant != null) {
			ViewUtil.setTextById(rootView, R.id.fruitPrice, Integer.valueOf(plant
					.getProductItem().getLevelCap()));
			ViewUtil.setTextById(rootView, R.id.yield, Integer.valueOf(plant.getYield()));
			ViewUtil.setTextById(rootView, R.id.income, Integer.valueOf(plant.computeTotalYield()));
			ViewUtil.setTextById(rootView, R.id.seedType, plant.getLocalizedName());
			// The stage is a byte and is boxed as a Byte for display.
			ViewUtil.setTextById(rootView, R.id.cropLevel, Byte.valueOf(plant.getStage()));
			ViewUtil.setTextById(rootView, R.id.gainExp, Integer.valueOf(plant.getPrice()));
			ViewUtil.setTextById(rootView, R.id.grownTime, DateUtils.formatDuration(plant.getGrowTime()));
		}
		// Rareness 2 shows only the exp icon and 3 only the money icon; any other value, or no
		// crop, hides both.
		if (plant != null && plant.getRareness() == 2) {
			ViewUtil.show(expIcon);
			ViewUtil.hide(moneyIcon);
		} else if (plant != null && plant.getRareness() == 3) {
			ViewUtil.show(moneyIcon);
			ViewUtil.hide(expIcon);
		} else {
			ViewUtil.hide(expIcon);
			ViewUtil.hide(moneyIcon);
		}
		// An active item shows the lock marker and gets a grayed, disabled sell button.
		if (item.isActive()) {
			ViewUtil.showById(rootView, R.id.locked);
			ImageEffects.applyGrayscale(sellButton);
			sellButton.setEnabled(false);
		} else {
			ViewUtil.hideById(rootView, R.id.locked);
			sellButton.setBackgroundDrawable(activity
					.getDrawableById(R.drawable.button_selector));
			// Padding is set after the background because a background drawable replaces the
			// view's padding; 3 dp is scaled by density, e.g. 1.5 gives 4 px.
			sellButton.setPadding((int) (GameContext.density * 3.0F),
					(int) (GameContext.density * 3.0F), (int) (GameContext.density * 3.0F),
					(int) (GameContext.density * 3.0F));
			sellButton.setEnabled(true);
		}
		refreshIncome();
		ViewUtil.setText(rootView.findViewById(R.id.oreDesc), item.getTemplate()
				.getIconName());
		// The amount starts at the full count, so the plus button starts grayed.
		ImageEffects.applyGrayscale(addButton);
		showView(rootView);
	}

	@Override
	public final void onClick(final View v) {
		
		// The sell button sends whatever getAmount parses, with no upper-bound check here.
		if (v == sellButton) {
			new SellSeedTask(this).start();
		} else {
			// The sound plays for every click other than sell, including taps on the amount view.
			SoundPlayer.playSound(R.raw.sfx_sell2);
		}
		if (v == addButton) {
			increaseAmount();
		} else if (v == reduceButton) {
			decreaseAmount();
		}
	}

	@Override
	public final boolean onLongClick(final View v) {
		
		// Each long press starts its own stepping thread, which runs until ACTION_UP or
		// ACTION_CANCEL. Returning true consumes the long press, so no click follows it.
		pressed = true;
		if (v == addButton) {
			new Thread(new SellSeedRepeater(this, true)).start();
		} else if (v == reduceButton) {
			new Thread(new SellSeedRepeater(this, false)).start();
		}
		return true;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		
		// Returns false so normal click and long-click handling still runs.
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			pressed = false;
		}
		return false;
	}
}

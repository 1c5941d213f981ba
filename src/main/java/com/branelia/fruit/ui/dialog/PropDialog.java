/*
 * Purchase dialog for one ItemTemplate. bind fills every view and chooses the currency. When
 * getSortOrder is positive it is the rmb price; otherwise getLevel is the money price, and type 17
 * items get a percentage discount when a matching building exists. bind also resets the amount to
 * 1 and enables the plus and minus buttons. Plus and minus change the amount by click, or
 * repeatedly through LongPressRepeater and RepeatTick. They keep it between 1 and the most the
 * player can afford, and refresh the total through formatTotal, which uses the same price rule as
 * canAfford. Buy rechecks affordability and starts BuyItemTask, which reads item and getAmount.
 */
package com.branelia.fruit.ui.dialog;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.CropConfig;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.util.DateUtils;
import com.branelia.fruit.util.ImageEffects;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

public final class PropDialog extends BaseDialog implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener {

	/**
	 * Also used by the long-press thread to post each repeat onto the UI thread.
	 */
	View root;
	ItemTemplate item;
	private Button buyButton;

	private Button addButton, reduceButton;
	private TextView amountText;
	private TextView seedPriceText;
	private TextView useDescText;
	private TextView fareText;
	private TextView fareRateText;
	private ImageView moneyIcon;

	// 是否长按按钮
	boolean longPressing = false;
	Callback refreshListener;

	/**
	 * Chosen anew in each bind, from whether the item has a positive sortOrder.
	 */
	private boolean priceInRmb = false;

	/**
	 * Percent off the money price, e.g. 20 means the player pays 80%; 0 means no discount.
	 */
	private double discountRate = 0;

	public PropDialog(Callback refreshListener) {
		this.refreshListener = refreshListener;
		root = activity.getViewAt(R.layout.alert_buy);

		buyButton = (Button) root.findViewById(R.id.buy);
		buyButton.setOnClickListener(this);

		addButton = (Button) root.findViewById(R.id.add);
		addButton.setOnClickListener(this);
		addButton.setOnLongClickListener(this);
		addButton.setOnTouchListener(this);

		reduceButton = (Button) root.findViewById(R.id.reduce);
		reduceButton.setOnClickListener(this);
		reduceButton.setOnLongClickListener(this);
		reduceButton.setOnTouchListener(this);

		amountText = (TextView) root.findViewById(R.id.amount);
		amountText.setOnClickListener(this);

		useDescText = (TextView) root.findViewById(R.id.itemUseDesc);

		fareText = (TextView) root.findViewById(R.id.fare);
		fareRateText = (TextView) root.findViewById(R.id.fareRate);

		moneyIcon = (ImageView) root.findViewById(R.id.moneyIcon);
		seedPriceText = (TextView) root.findViewById(R.id.seedPrice);
	}

	public final void bind(ItemTemplate item) {
		this.item = item;
		// A discount found for an earlier item must not carry over to this one.
		discountRate = 0;
		// Only read in the type 17 branches.
		CropConfig crop = CacheManager.getPlant(item);
		if (item.getSortOrder() > 0) {
			priceInRmb = true;
		} else {
			priceInRmb = false;
		}
		ViewUtil.setTextById(root, R.id.itemName, item.getName());

		if (item.getType() == 17) {
			ViewUtil.showById(root, R.id.itemPriceSell);
			ViewUtil.showById(root, R.id.itemExp);
			ViewUtil.show(useDescText);
			ViewUtil.showById(root, R.id.itemPeriod);
			ViewUtil.showById(root, R.id.seedLv);
			ViewUtil.setTextById(root, R.id.itemType,
					"种类:" + crop.getLocalizedName());
			ViewUtil.setTextById(root, R.id.itemUseTip,
					"预计产量:" + crop.getYield());
			ViewUtil.setTextById(root, R.id.itemPriceSell,
					"果实单价:" + crop.getProductItem().getLevelCap());
			ViewUtil.setTextById(root, R.id.itemUseDesc,
					"预计收入:" + crop.computeTotalYield());
			ViewUtil.setTextById(root, R.id.itemExp, "收获经验:" + crop.getPrice());
			ViewUtil.setTextById(root, R.id.itemPeriod,
					"生长周期:" + DateUtils.formatDurationFull(crop.getGrowTime()));
			ViewUtil.setRichText(root.findViewById(R.id.seedLv),
					TextFormatter.buildSmallNumberIcons(crop.getStage()));
		} else {
			ViewUtil.hideById(root, R.id.itemPriceSell);
			ViewUtil.hideById(root, R.id.itemExp);
			ViewUtil.hideById(root, R.id.seedLv);
			ViewUtil.setTextById(root, R.id.itemType,
					"类  型:" + item.getDisplayName());
			ViewUtil.setTextById(root, R.id.itemUseTip,
					"用  法:" + item.getCropImage());

			boolean nullOrEmpty = item.getUnit() == null
					|| item.getUnit().trim().length() == 0;
			if (nullOrEmpty) {
				ViewUtil.hide(useDescText);
			} else {
				ViewUtil.setText(useDescText, "说   明:" + item.getUnit());
				ViewUtil.show(useDescText);
			}
			if (item.getGrowSeconds() != 0) {
				ViewUtil.setTextById(root, R.id.itemPeriod,
						"有效期:" + item.getGrowSeconds() + "天");
				ViewUtil.showById(root, R.id.itemPeriod);
			} else
				ViewUtil.hideById(root, R.id.itemPeriod);
		}
		ViewUtil.setText(root.findViewById(R.id.oreDesc), item.getIconName());
		new ViewIconLoader(item.getDescription(),
				root.findViewById(R.id.itemIcon), (byte) 0);
		ViewUtil.setSize(root.findViewById(R.id.itemIcon),
				(int) (104 * GameContext.density), (int) (116 * GameContext.density));

		// Each bind starts from amount 1, so reduce is disabled below.
		ViewUtil.setText(amountText, 1);

		if (item.getType() == 17) {
			// Type 17 items whose stage is above the player's level get a grey icon and no buy
			// button.
			if (crop.getStage() > GameData.player.getLevel()) {
				ImageEffects.applyGrayscale(root.findViewById(R.id.itemIcon));
				ViewUtil.hide(buyButton);
			} else {
				ViewUtil.show(buyButton);
			}
		} else {
			ViewUtil.show(buyButton);
		}
		ImageEffects.applyGrayscale(reduceButton);
		reduceButton.setEnabled(false);
		ViewUtil.hide(fareText);
		ViewUtil.hide(fareRateText);

		if (priceInRmb) {
			ViewUtil.setText(seedPriceText, item.getSortOrder());
			moneyIcon.setBackgroundResource(R.drawable.rmb);
			ViewUtil.setRichText(root.findViewById(R.id.totalWorth), formatTotal(1));
		} else {
			SpannableString priceSS = new SpannableString(String
					.valueOf(item.getLevel()));
			// The discount applies only to type 17 items paid in money, and only when
			// findSlotByType finds a building for type 3.
			UserBuilding serviceCenter = GameData.findSlotByType((byte) 3);
			if (item.getType() == 17
					&& serviceCenter != null) {
				ViewUtil.show(fareText);
				ViewUtil.show(fareRateText);
				discountRate = serviceCenter.getBuilding().getEffect();
				ViewUtil.setRichText(fareText, "#money#"
						+ (int) (item.getLevel() * (100.0 - discountRate) / 100.0));
				ViewUtil.setText(fareRateText, "-" + String.valueOf(discountRate)
						+ "%");
				// The undiscounted price stays visible but struck through.
				priceSS.setSpan(new StrikethroughSpan(), 0, priceSS.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			seedPriceText.setText(priceSS);
			moneyIcon.setBackgroundResource(R.drawable.money);
			ViewUtil.setRichText(root.findViewById(R.id.totalWorth), "#money#"
					+ (int) (item.getLevel() * (discountRate == 0 ? 1
							: (100.0 - discountRate) / 100.0)));
		}

		// Items that are not sellable keep amount 1, with both stepper buttons disabled.
		if (!item.isSellable()) {
			ImageEffects.applyGrayscale(addButton);
			addButton.setEnabled(false);
			ImageEffects.applyGrayscale(reduceButton);
			reduceButton.setEnabled(false);
		} else {
			// 判断资金能否增加数量
			int amount = Integer.valueOf(amountText.getText().toString()) + 1;
			boolean isEnough = canAfford(item, amount);

			if (isEnough) {
				addButton.setBackgroundResource(R.drawable.zengjia);
				addButton.setEnabled(true);
			} else {
				ImageEffects.applyGrayscale(addButton);
				addButton.setEnabled(false);
			}
		}

		showView(root);
	}

	/**
	 * Parses the displayed amount; text that does not parse as a short gives 0.
	 */
	final short getAmount() {
		short amount = 0;
		try {
			amount = Short.valueOf(amountText.getText().toString());
		} catch (Exception e) {
		}
		return amount;
	}

	/**
	 * Same price rule as canAfford, so the shown total matches the affordability check. E.g. money
	 * price 150, 20% off, 3 units gives (int)(150 * 3 * 0.8) = 360; rmb price 6 for 3 units gives
	 * #rmb#18.
	 */
	private String formatTotal(int amount) {
		return priceInRmb ? "#rmb#" + item.getSortOrder() * amount
				: item.getType() == 17 ? "#money#"
						+ (int) (item.getLevel()
								* amount
								* (discountRate == 0 ? 1 : (100.0 - discountRate) / 100.0))
						: "#money#" + item.getLevel() * amount;
	}

	/**
	 * 判断是否资金允许
	 */
	private boolean canAfford(ItemTemplate itm, int amount) {
		// Rmb items are checked against the rmb balance, everything else against money; the
		// discount factor only enters for type 17.
		if (priceInRmb) {
			if (GameData.player.getRmb() >= itm.getSortOrder() * amount) {
				return true;
			}
		} else {
			if (item.getType() == 17) {
				if (GameData.player.getMoney() >= itm.getLevel()
						* amount
						* (discountRate == 0 ? 1 : (100.0 - discountRate) / 100.0)) {
					return true;
				}
			} else {
				if (GameData.player.getMoney() >= itm.getLevel() * amount) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Steps up by one only if the next amount is affordable, then looks one further ahead to
	 * disable add. E.g. with 500 money and a price of 150, going to 3 (450) makes 4 (600)
	 * unaffordable, so add is disabled and a long press stops.
	 */
	final void increaseAmount() {
		if (item.isSellable()) {
			int iAmount = 1;
			try {
				// Unparseable text falls back to 1.
				iAmount = Integer.valueOf(amountText.getText().toString());
			} catch (Exception e) {
			}
			if (canAfford(item, iAmount + 1)) {
				iAmount++;
				reduceButton.setBackgroundResource(R.drawable.reduce);
				reduceButton.setEnabled(true);
				if (!canAfford(item, iAmount + 1)) {
					ImageEffects.applyGrayscale(addButton);
					addButton.setEnabled(false);
					// Ends the long-press loop so it does not keep posting ticks that cannot
					// increase.
					longPressing = false;
				}
			}

			ViewUtil.setText(amountText, iAmount);
			ViewUtil.setRichText(root.findViewById(R.id.totalWorth),
					formatTotal(iAmount));
		}
	}

	final void decreaseAmount() {
		if (item.isSellable()) {
			int iAmount = 1;
			try {
				iAmount = Integer.valueOf(amountText.getText().toString());
			} catch (Exception e) {
			}
			// 1 is the minimum; at 1 nothing changes.
			if (iAmount == 1) {
				return;
			}
			iAmount--;
			if (iAmount == 1) {
				ImageEffects.applyGrayscale(reduceButton);
				reduceButton.setEnabled(false);
			}
			// A smaller amount never costs more, so add is always re-enabled after a decrease.
			addButton.setBackgroundResource(R.drawable.zengjia);
			addButton.setEnabled(true);
			ViewUtil.setText(amountText, iAmount);
			ViewUtil.setRichText(root.findViewById(R.id.totalWorth),
					formatTotal(iAmount));
		}
	}

	@Override
	public final void onClick(View view) {
		if (view == buyButton) {
			// Rechecked at buy time because the balance may have changed since the buttons were
			// last enabled.
			if (canAfford(item, getAmount())) {
				new BuyItemTask(this).start();
			} else {
				activity.setStringFlag("金钱不足", false);
			}
		} else {
			// Every click other than buy plays the sound, including taps on the amount text.
			SoundPlayer.playSound(R.raw.sfx_sell2);
		}

		if (view == addButton) {
			increaseAmount();
		} else if (view == reduceButton) {
			decreaseAmount();
		}
	}

	@Override
	public final boolean onLongClick(View view) {
		// Set before the thread starts so its loop does not exit on the first check. Each long
		// press starts a new thread.
		longPressing = true;
		if (view == addButton) {
			new Thread(new LongPressRepeater(this, true)).start();
		} else if (view == reduceButton) {
			new Thread(new LongPressRepeater(this, false)).start();
		}
		// Returning true consumes the long click, so no extra single step fires when the finger is
		// lifted.
		return true;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			longPressing = false;
		}
		// Returning false leaves the click and long-click handling to run normally.
		return false;
	}

}

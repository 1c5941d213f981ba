/*
 * Dialog for selling some quantity of one PlantInstance. setItem fills the layout and shows it;
 * the plus and minus buttons, and SellRepeater threads on long press, step the amount between 1
 * and the item count. The amount lives only as text in amountEdit, so each step parses it, clamps
 * it, writes it back and recomputes the income. The sell button checks the typed amount before
 * starting a SellTask. The pressed flag is shared with the repeater threads, which post SellTick
 * steps onto the UI thread.
 */
package com.branelia.fruit.ui.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.branelia.fruit.R;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.util.ImageEffects;
import com.branelia.fruit.util.ViewUtil;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.ViewIconLoader;

public final class SellDialog extends BaseDialog implements
        View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, Callback {

	PlantInstance item;
	/**
	 * Set on long press and cleared on touch up or cancel; repeater threads read it from their own
	 * thread to know when to stop.
	 */
	boolean pressed = false;
	
	/**
	 * Package-visible so SellRepeater can post its steps onto this view.
	 */
	View rootView = activity.getViewAt(R.layout.alert_sell);
	Callback callback;
	private Button sellButton, addButton, reduceButton;
	private EditText amountEdit;

	public SellDialog(final Callback callback) {
		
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
		this.amountEdit = (EditText) rootView.findViewById(R.id.amount);
		this.amountEdit.setOnClickListener(this);
	}
	
	/**
	 * Income is the unit price (getLevelCap) times the parsed amount, e.g. 12 × 5 shows 60; empty
	 * or non-numeric text throws, and the previous income text stays.
	 */
	private void refreshIncome() {
		try {
			ViewUtil.setTextById(rootView, R.id.itemIncome, Integer.valueOf(item
					.getTemplate().getLevelCap()
					* Integer.valueOf(amountEdit.getText().toString())));
		} catch (Exception e) {
		}
	}

	/**
	 * Returns 0 when the text isn't an integer; SellTask sends whatever this returns.
	 */
	final int getAmount() {
		int temp = 0;
		try {
			temp = Integer.valueOf(amountEdit.getText().toString());
		} catch (Exception e) {
		}
		return temp;
	}

	final void increaseAmount() {
		// Text that isn't an integer starts from the item count, so the step clamps back to it:
		// with count 7 and empty text, 7 + 1 becomes 7.
		int temp = item.getCount();
		try {
			temp = Integer.valueOf(amountEdit.getText().toString());
		} catch (Exception e) {
		}
		temp++;
		// Any step up restores the minus button's image, and reaching the count grays the plus
		// button.
		reduceButton.setBackgroundResource(R.drawable.reduce);
		if (temp >= item.getCount()) {
			temp = item.getCount();
			ImageEffects.applyGrayscale(addButton);
		}
		ViewUtil.setText(amountEdit, Integer.valueOf(temp));
		refreshIncome();
	}

	final void decreaseAmount() {
		// Text that isn't an integer starts from 1 and ends clamped at 1; from 3 the step gives 2,
		// and from 2 it gives 1 and grays the minus button.
		int temp = 1;
		try {
			temp = Integer.valueOf(amountEdit.getText().toString());
		} catch (Exception e) {
		}
		temp--;
		addButton.setBackgroundResource(R.drawable.zengjia);
		if (temp <= 1) {
			temp = 1;
			ImageEffects.applyGrayscale(reduceButton);
		}
		ViewUtil.setText(amountEdit, Integer.valueOf(temp));
		refreshIncome();
	}

	public final void setItem(final PlantInstance item) {
		
		this.item = item;
		new ViewIconLoader(item.getTemplate().getDescription(), rootView
				.findViewById(R.id.itemIcon), (byte) 0);
		ViewUtil.setTextById(rootView, R.id.itemCount, "X" + item.getCount());
		// The amount starts at the full count, which is why the plus button is grayed at the end
		// of setItem.
		ViewUtil.setText(amountEdit, Integer.valueOf(item.getCount()));
		ViewUtil.setTextById(rootView, R.id.itemName, item.getTemplate().getName());
		ViewUtil.setTextById(rootView, R.id.itemPrice, Integer.valueOf(item.getTemplate().getLevelCap()));
		// An active item shows the lock marker and gets a grayed, disabled sell button.
		if (item.isActive()) {
			ViewUtil.showById(rootView, R.id.locked);
			ImageEffects.applyGrayscale(sellButton);
			sellButton.setEnabled(false);
		} else {
			ViewUtil.hideById(rootView, R.id.locked);
			sellButton.setBackgroundDrawable(activity
					.getDrawableById(R.drawable.button_selector));
			// Padding is set after the background because setting a background drawable replaces
			// the view's padding; 3 dp is scaled by density, e.g. density 2.0 gives 6 px on each
			// side.
			sellButton.setPadding((int) (GameContext.density * 3.0F),
					(int) (GameContext.density * 3.0F), (int) (GameContext.density * 3.0F),
					(int) (GameContext.density * 3.0F));
			sellButton.setEnabled(true);
		}
		refreshIncome();
		ViewUtil.setText(rootView.findViewById(R.id.oreDesc), item.getTemplate()
				.getIconName());
		ImageEffects.applyGrayscale(addButton);
		showView(rootView);
	}

	@Override
	public final void onComplete() {
		// Resets the amount text to the full item count; onClick passes the dialog itself as a
		// Callback when it shows the invalid-amount message.
		amountEdit.setText(String.valueOf(item.getCount()));
	}

	@Override
	public final void onClick(final View v) {
		
		// Only amounts above the item count and text that isn't an integer are rejected here.
		if (v == sellButton) {
			boolean invalid;
			try {
				invalid = Integer.valueOf(amountEdit.getText().toString()) > item.getCount();
			} catch (NumberFormatException e) {
				invalid = true;
			}
			if (invalid) {
				activity.setStringFlagWith("物品数量输入有误", false, this);
			} else {
				new SellTask(this).start();
			}
		} else {
			// The sound plays on every click except sell, including taps on the amount field.
			SoundPlayer.playSound(R.raw.sfx_sell2);
		}
		// The sell branch does not return, but the sell button matches neither of these tests.
		if (v == addButton) {
			increaseAmount();
		} else if (v == reduceButton) {
			decreaseAmount();
		}
	}

	@Override
	public final boolean onLongClick(final View v) {
		
		// The flag is set before the thread starts so its loop sees it on the first check;
		// returning true consumes the long press, so no click follows.
		pressed = true;
		if (v == addButton) {
			new Thread(new SellRepeater(this, true)).start();
		} else if (v == reduceButton) {
			new Thread(new SellRepeater(this, false)).start();
		}
		return true;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		
		// Returns false so the buttons still receive their normal click and long-click handling.
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			pressed = false;
		}
		return false;
	}
}

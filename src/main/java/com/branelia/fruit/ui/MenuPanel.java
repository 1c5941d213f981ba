/*
 * Connects the menu bar buttons to activity actions and swaps between three menus (fruit, house
 * and people) and between the collapsed and expanded map-switch bars. The show*Menu methods leave
 * exactly one of the three menus visible and show the crop button only with the fruit menu.
 * onClick runs three independent checks in order, so one tap can fire several actions: first a
 * map-switch call, then either a popup toggle or a sound, then one branch of the final chain.
 */
package com.branelia.fruit.ui;

import android.view.View;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.ui.guide.UIChecker;
import com.branelia.fruit.util.ViewUtil;

public final class MenuPanel extends PageView implements View.OnClickListener {
	private Button backArrowBt;
	private View menuClose;
	private Button receiveBt;
	private Button stealBt;
	private Button storehouseBt;
	/**
	 * This is the expanded map-switch bar; it is hidden at start and is swapped with menuClose so
	 * that only one of the two shows.
	 */
	private View menuOpen;
	private Button mainMenuBt;
	private Button houseBt;
	private Button decorateBt;
	private Button houseHomeBt;
	private Button peopleHomeBt;
	private Button peopleMenuBt;
	private Button houseMenuBt;
	private View fruitMenu;
	private View houseMenu;
	private View peopleMenu;

	// 切换地图
	private Button switchHouseBt;
	private Button switchPeopleBt;
	private Button switchFarmBt;

	@Override
	protected void initViews() {
		// The fruit menu is the starting menu; the house and people menus stay hidden until
		// showHouseMenu or showPeopleMenu is called.
		fruitMenu = activity.findViewById(R.id.fruitMenu);
		houseMenu = activity.findViewById(R.id.houseMenu);
		peopleMenu = activity.findViewById(R.id.peopleMenu);
		ViewUtil.show(fruitMenu);
		ViewUtil.hide(houseMenu);
		ViewUtil.hide(peopleMenu);

		menuOpen = activity.findViewById(R.id.menuOpen);
		ViewUtil.hide(menuOpen);
		backArrowBt = (Button) activity.findViewById(R.id.backArrow);
		menuClose = activity.findViewById(R.id.menuClose);
		backArrowBt.setOnClickListener(this);
		menuClose.setOnClickListener(this);
		receiveBt = (Button) activity.findViewById(R.id.receiveBt);
		receiveBt.setOnClickListener(this);
		stealBt = (Button) activity.findViewById(R.id.stealBt);
		stealBt.setOnClickListener(this);
		storehouseBt = (Button) activity.findViewById(R.id.storehouseBt);
		storehouseBt.setOnClickListener(this);

		mainMenuBt = (Button) activity.findViewById(R.id.mainMenuBt);
		mainMenuBt.setOnClickListener(this);
		switchHouseBt = (Button) activity.findViewById(R.id.switchHouseBt);
		switchPeopleBt = (Button) activity.findViewById(R.id.switchPeopleBt);
		switchFarmBt = (Button) activity.findViewById(R.id.switchFarmBt);
		switchHouseBt.setOnClickListener(this);
		switchPeopleBt.setOnClickListener(this);
		switchFarmBt.setOnClickListener(this);
		houseBt = (Button) activity.findViewById(R.id.houseBt);
		houseBt.setOnClickListener(this);
		decorateBt = (Button) activity.findViewById(R.id.decorateBt);
		decorateBt.setOnClickListener(this);
		houseHomeBt = (Button) activity.findViewById(R.id.houseHomeBt);
		houseHomeBt.setOnClickListener(this);
		houseMenuBt = (Button) activity.findViewById(R.id.houseMenuBt);
		houseMenuBt.setOnClickListener(this);
		peopleMenuBt = (Button) activity.findViewById(R.id.peopleMenuBt);
		peopleMenuBt.setOnClickListener(this);
		peopleHomeBt = (Button) activity.findViewById(R.id.peopleHomeBt);
		peopleHomeBt.setOnClickListener(this);
	}

	public void showHouseMenu() {
		ViewUtil.hide(fruitMenu);
		ViewUtil.show(houseMenu);
		ViewUtil.hide(peopleMenu);
		activity.getPopupMenu().hideCropButton();
	}

	public void showPeopleMenu() {
		ViewUtil.hide(fruitMenu);
		ViewUtil.hide(houseMenu);
		ViewUtil.show(peopleMenu);
		activity.getPopupMenu().hideCropButton();
	}

	public void showFruitMenu() {
		ViewUtil.show(fruitMenu);
		ViewUtil.hide(houseMenu);
		ViewUtil.hide(peopleMenu);
		activity.getPopupMenu().showCropButton();
	}

	@Override
	public void onClick(View v) {
		if (v == switchFarmBt) {
			activity.hideLoading();
		} else if (v == switchHouseBt) {
			activity.showLoading();
		} else if (v == switchPeopleBt) {
			activity.hideMap();
		}

		// The three menu buttons toggle the popup menu and play no sound; every other button,
		// including the switch buttons, plays the window-open sound.
		if (v == mainMenuBt || v == peopleMenuBt || v == houseMenuBt) {
			activity.togglePopupMenu();
		} else {
			SoundPlayer.playSound(R.raw.sfx_window_open);
		}

		// storehouseBt and decorateBt open the same store with arguments 0 and 3; houseHomeBt,
		// peopleHomeBt and switchFarmBt all end up calling hideLoading.
		if (v == receiveBt) {
			activity.setTime(0L);
		} else if (v == stealBt) {
			activity.showStealUsers();
		} else if (v == storehouseBt) {
			activity.showStore(0);
		} else if (v == houseBt) {
			activity.onTouch();
		} else if (v == decorateBt) {
			activity.showStore(3);
		} else if (v == houseHomeBt) {
			activity.hideLoading();
		} else if (v == peopleHomeBt) {
			activity.hideLoading();
		} else if (v == backArrowBt || v == switchFarmBt || v == switchPeopleBt
				|| v == switchHouseBt) {
			// The switch buttons reach this branch after their first-stage action, so choosing a
			// map also collapses the bar back to menuClose.
			ViewUtil.show(menuClose);
			ViewUtil.hide(menuOpen);
		} else if (v == menuClose) {
			// A player below level UIChecker.LV51_STEP_CODE only gets a message naming that level;
			// at that level or above, the bar expands.
			if (GameData.player.getLevel() < UIChecker.LV51_STEP_CODE) {
				activity.setStringFlag(
						"等级不足<br>地图切换功能" + UIChecker.LV51_STEP_CODE + " 级时开放", false);
			} else {
				ViewUtil.show(menuOpen);
				ViewUtil.hide(menuClose);
			}
		}
	}
}

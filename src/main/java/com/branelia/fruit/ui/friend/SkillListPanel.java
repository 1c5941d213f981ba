/*
 * Shows the player's skills in a grid with two tabs: tab 0 lists CacheManager.getFarmUisByType
 * type 1 and tab 1 lists type 4, each sorted with SkillComparator. refresh opens the panel and
 * selects tab 0, tab clicks play a sound and switch tabs, and onPreShow decides whether the second
 * tab button is visible. Both tabs share one adapter, which is emptied on every tab switch and on
 * close.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;

import com.branelia.fruit.R;
import com.branelia.fruit.Dimens;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.ui.adapter.SkillGridAdapter;
import com.branelia.fruit.ui.guide.UIChecker;
import com.branelia.fruit.util.ViewUtil;

import java.util.Collections;
import java.util.List;

public final class SkillListPanel extends MapPanel implements View.OnClickListener {
	private ViewGroup container;
	/**
	 * The index in this array is the tab index, matching the positions in tabIcons and
	 * tabBackgrounds.
	 */
	private ImageButton[] tabButtons;
	private GridView skillGrid;
	private int[] tabBackgrounds = {R.drawable.button_bg,
			R.drawable.button_bg_press};
	private int[] tabIcons = {R.drawable.zhongzijineng,
			R.drawable.dongtajineng};

	private SkillGridAdapter skillAdapter = new SkillGridAdapter();

	public void refresh() {
		open();
		selectTab(0);
	}

	private void selectTab(int idx) {
		ViewUtil.updateImageButtons(tabButtons, tabIcons, tabBackgrounds, idx,
				Dimens.cellOffsetA, Dimens.cellOffsetB);
		// Clearing first keeps the previous tab's skills from staying in the grid.
		skillAdapter.clear();
		switch (idx) {
		case 0:
			List crops = CacheManager.getFarmUisByType((byte) 1);
			Collections.sort(crops, new SkillComparator(this));
			skillAdapter.addAll(crops);
			break;
		case 1:
			List actions = CacheManager.getFarmUisByType((byte) 4);
			Collections.sort(actions, new SkillComparator(this));
			skillAdapter.addAll(actions);
		}
		skillAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void onClose() {
		skillAdapter.clear();
		skillAdapter.notifyDataSetChanged();
		// The adapter is detached here and attached again in onOpen.
		skillGrid.setAdapter(null);
		activity.bindView(container);
	}

	@Override
	protected View getRootView() {
		return container;
	}

	@Override
	protected void onOpen() {
		container = (ViewGroup) activity.getViewAt(R.layout.user_skill_list);
		activity.addView(container);

		tabButtons = new ImageButton[2];
		tabButtons[0] = (ImageButton) container.findViewById(R.id.cropSkill);
		tabButtons[0].setOnClickListener(this);

		tabButtons[1] = (ImageButton) container.findViewById(R.id.otherSkill);
		tabButtons[1].setOnClickListener(this);

		skillGrid = (GridView) container.findViewById(R.id.content);
		skillGrid.setAdapter(skillAdapter);
	}

	@Override
	protected void onPreShow() {
		// The second tab is hidden below UIChecker.LV3_STEP_CODE. refresh always starts on tab
		// 0.
		if (GameData.player.getLevel() < UIChecker.LV3_STEP_CODE) {
			ViewUtil.hide(tabButtons[1]);
		} else {
			ViewUtil.show(tabButtons[1]);
		}
	}

	@Override
	public void onClick(View v) {
		// A result of -1 means the clicked view is not a tab button, and nothing happens.
		int type = ViewUtil.indexOfView(tabButtons, v);
		if (type != -1) {
			SoundPlayer.playSound(R.raw.sfx_window_open);
			selectTab(type);
		}
	}

}

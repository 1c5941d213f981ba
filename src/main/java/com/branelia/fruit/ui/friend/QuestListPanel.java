/*
 * Lists quests in three tabs, where tab index 0 to 2 reads GameData.getEntriesByType with type 1
 * to 3. onDataLoaded fills the page from that list and calls GameService.loadMap once per opening,
 * while onComplete refills the adapter straight from GameData. fillList switches between the list
 * and an empty-state message and, when a target quest was set through setQuest, scrolls to that
 * quest once. selectTab and tab clicks both restyle the button row and reload the list.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.branelia.fruit.Dimens;
import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.PlantSlot;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.ui.adapter.QuestListAdapter;
import com.branelia.fruit.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public final class QuestListPanel extends ListPage implements OnClickListener,
		Callback {

	/**
	 * Quest to scroll to after the next fill; it is cleared once a non-empty list has been checked
	 * against it.
	 */
	public PlantSlot quest;
	private final byte limit = 10;
	private ViewGroup container;
	private ImageButton[] tabButtons;
	private ObjectAdapter adapter = new QuestListAdapter(this);
	private int tabIndex = 0;

	private int[] buttonBgs = new int[] { R.drawable.button_bg,
			R.drawable.button_bg_press };
	private int[] tabIcons = new int[] { R.drawable.zhuxian,
			R.drawable.richang, R.drawable.qita };

	/**
	 * Last list handed to pageData; fillList searches it for quest, and onClose drops it.
	 */
	private List quests;
	/**
	 * Whether loadMap has run since the panel opened; onClose resets it, so each new opening loads
	 * the map again.
	 */
	public boolean initialized = false;

	public QuestListPanel() {
		quest = new PlantSlot();
	}

	/**
	 * tabId is one-based, so 1 selects tabIndex 0. Other windows are closed and the panel is
	 * opened before the tab buttons are restyled and the list reloaded.
	 */
	public void selectTab(byte tabId) {
		activity.closeAllWindows();
		tabIndex = tabId - 1;
		open();
		ViewUtil.updateImageButtons(tabButtons, tabIcons, buttonBgs, tabIndex,
				Dimens.cellOffsetA, Dimens.cellOffsetB);
		reloadList();
	}

	public void setQuest(PlantSlot quest) {
		this.quest = quest;
		// The quest's crop kind serves as the one-based tab id; for example, kind 2 opens the
		// daily tab at index 1.
		selectTab(quest.getCrop().getKind());
	}

	@Override
	public void onDataLoaded(ResultPage pageData) throws GameException {
		if (!initialized) {
			GameService.getInstance().loadMap(GameData.player.getId());
			initialized = true;
		}
		// A tabIndex beyond 2 yields an empty page instead of a type lookup.
		if (tabIndex == 0) {
			quests = GameData.getEntriesByType((byte) 1);
		} else if (tabIndex == 1) {
			quests = GameData.getEntriesByType((byte) 2);
		} else if (tabIndex == 2) {
			quests = GameData.getEntriesByType((byte) 3);
		} else {
			quests = new ArrayList();
		}
		// The whole list goes out as a single page, with the total equal to its size.
		pageData.setTotal(quests.size());
		pageData.setItems(quests);
	}

	@Override
	protected void onClose() {
		initialized = false;
		quests = null;
		activity.bindView(container);
		super.onClose();
	}

	@Override
	protected void initViews() {
	}

	@Override
	public void onComplete() {
		// Rebuilds the adapter from GameData for the current tab; a tabIndex beyond 2 simply
		// leaves the adapter empty.
		adapter.clear();
		if (tabIndex == 0) {
			adapter.addAll(GameData.getEntriesByType((byte) 1));
		} else if (tabIndex == 1) {
			adapter.addAll(GameData.getEntriesByType((byte) 2));
		} else if (tabIndex == 2) {
			adapter.addAll(GameData.getEntriesByType((byte) 3));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected View getRootView() {
		return container;
	}

	@Override
	protected void onOpen() {
		container = (ViewGroup) activity.getViewAt(R.layout.quest_list);
		activity.addView(container);
		tabButtons = new ImageButton[3];
		tabButtons[0] = (ImageButton) container.findViewById(R.id.main);
		tabButtons[1] = (ImageButton) container.findViewById(R.id.daily);
		tabButtons[2] = (ImageButton) container.findViewById(R.id.other);
		tabButtons[0].setOnClickListener(this);
		tabButtons[1].setOnClickListener(this);
		tabButtons[2].setOnClickListener(this);
		super.onOpen();
	}

	@Override
	protected ObjectAdapter createAdapter() {
		return adapter;
	}

	@Override
	protected void fillList() {
		super.fillList();
		// The empty message depends on the tab. On the daily tab, a player below level 10 is told
		// the tab opens at level 10 rather than that there are no quests.
		if (adapter.isEmpty()) {
			ViewUtil.hide(listView);
			ViewUtil.showById(container, R.id.emptyDesc);
			if (tabIndex == 0) {
				ViewUtil.setTextById(container, R.id.emptyDesc, "当前没有主线任务");
			} else if (tabIndex == 1) {
				if (GameData.player.getLevel() < 10) {
					ViewUtil.setTextById(container, R.id.emptyDesc, "日常任务10级开启");
				} else {
					ViewUtil.setTextById(container, R.id.emptyDesc, "当前没有日常任务");
				}
			} else if (tabIndex == 2)
				ViewUtil.setTextById(container, R.id.emptyDesc, "当前没有活动任务");
		} else {
			ViewUtil.show(listView);
			ViewUtil.hideById(container, R.id.emptyDesc);
		}
		// The target is looked up with indexOf and is cleared after one non-empty list, found or
		// not, so later reloads do not jump again.
		if (quest != null && quests != null && !quests.isEmpty()) {
			int index = quests.indexOf(quest);
			if (index != -1) {
				listView.requestFocusFromTouch();
				listView.setSelection(index);
			}
			quest = null;
		}
	}

	@Override
	public void onItemSelected(Object item) {
	}

	@Override
	public void onClick(View v) {
		// The clicked button's position in tabButtons becomes tabIndex directly, without the minus
		// one that selectTab applies.
		int tab = ViewUtil.indexOfView(tabButtons, v);
		SoundPlayer.playSound(R.raw.sfx_window_open);
		ViewUtil.updateImageButtons(tabButtons, tabIcons, buttonBgs, tab,
				Dimens.cellOffsetA, Dimens.cellOffsetB);
		tabIndex = tab;
		reloadList();
	}
}

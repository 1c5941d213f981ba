/*
 * Pages through the player's activity records in three tabs. onDataLoaded loads the layout
 * snapshot once per open, fetches each tab's list from GameData on first use, caches it, and cuts
 * out the requested page. fillList toggles the empty view, dispatches the snapshot, applies its
 * activities and may start MeetInfoLoader. onClose drops every cached list and the snapshot, so
 * the next open reloads them.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.branelia.fruit.Dimens;
import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.core.GameSettings;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.LayoutSnapshot;
import com.branelia.fruit.model.Progress;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.ui.adapter.MeetInfoListItem;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public final class MeetInfoPage extends ListPage implements View.OnClickListener, Callback {

	// ui
	private ViewGroup rootView;
	// tool
	private ObjectAdapter adapter5 = new MeetInfoListItem();
	// data
	private int tabIndex = 0;
	/**
	 * Loaded in onDataLoaded and consumed in fillList; it is null until the first page load after
	 * each open.
	 */
	private LayoutSnapshot data;
	/**
	 * True once the snapshot has been dispatched during the current open.
	 */
	private boolean loaded = false;
	// button
	private ImageButton[] tabButtons;
	private int[] tabBackgrounds = { R.drawable.button_bg,
			R.drawable.button_bg_press };
	private int[] tabIcons = { R.drawable.jinri, R.drawable.benzhou,
			R.drawable.quanbu };
	/**
	 * Per-tab caches for tabIndex 0, 1 and 2, filled lazily and cleared in onClose.
	 */
	private List<Progress> dayList = null, weekList = null, allList = null;

	@Override
	protected void initViews() {
	}

	@Override
	public void onDataLoaded(ResultPage resultPage) throws GameException {
		if (data == null) {
			data = GameService
					.getInstance().loadMapTiles(GameData.player.getId());
		}
		List<Progress> list = new ArrayList<Progress>();
		// On the first page, a tabIndex outside 0 to 2 leaves list empty, which gives no items and
		// a total of 0.
		if (tabIndex == 0) {
			if (dayList == null) {
				dayList = GameData.getActivities(0);
			}
			list = dayList;
		}

		if (tabIndex == 1) {
			if (weekList == null) {
				weekList = GameData.getActivities(1);
			}
			list = weekList;
		}

		if (tabIndex == 2) {
			if (allList == null) {
				allList = GameData.getActivities(2);
			}
			list = allList;
		}

		// 构造拆页数据, 把结果放在listPage中
		int low = resultPage.getCount();
		// Page bounds are clipped to the list: with count 20, page size 20 and 35 records, items
		// 20 to 34 are returned.
		int high = (low + resultPage.getPageSize());
		int total = list.size();
		if (high > total) {
			high = total;
		}

		// 翻页
		List<Progress> items = list.subList(low, high);
		for (Progress progress : items) {
			// Each record on the page is passed to CacheManager.resolveTrade before it reaches the
			// adapter.
			CacheManager.resolveTrade(progress);
		}
		// 构造翻页数据
		resultPage.setItems(items);
		resultPage.setTotal(total);
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onItemSelected(Object el) {
	}

	@Override
	protected void onClose() {
		activity.bindView(rootView);
		dayList = null;
		weekList = null;
		allList = null;
		super.onClose();
		data = null;
		loaded = false;
	}

	@Override
	protected View getRootView() {
		return rootView;
	}

	@Override
	protected void onOpen() {
		rootView = (ViewGroup) activity.getViewAt(R.layout.meet_info_list);
		activity.addView(rootView);

		tabButtons = new ImageButton[3];
		tabButtons[0] = (ImageButton) rootView.findViewById(R.id.day);
		tabButtons[1] = (ImageButton) rootView.findViewById(R.id.week);
		tabButtons[2] = (ImageButton) rootView.findViewById(R.id.all);

		tabButtons[0].setOnClickListener(this);
		tabButtons[1].setOnClickListener(this);
		tabButtons[2].setOnClickListener(this);
		ViewUtil.setTextById(rootView, R.id.notice, "最多保存200条记录");
		super.onOpen();
	}

	@Override
	protected ObjectAdapter createAdapter() {
		return adapter5;
	}

	@Override
	protected void fillList() {
		super.fillList();
		if (adapter.isEmpty()) {
			ViewUtil.hide(listView);
			ViewUtil.showById(rootView, R.id.emptyDesc);
			ViewUtil.setRichText(rootView.findViewById(R.id.emptyDesc), "你还没有“擦”到任何人<br>好遗憾哦~~~");
		} else {
			ViewUtil.show((View) listView);
			ViewUtil.hideById(rootView, R.id.emptyDesc);
		}
		try {
			// loaded is reset in onClose, so the layout is applied at most once per open.
			// If apply throws, activities are still applied and loaded stays false, so
			// apply is tried again on the next fill.
			if (data != null && !loaded) {
				this.activity.getHeartBeat().dispatchResponse(data, false);
				loaded = true;
				GameData.applyActivities(data);
			}
		} catch (Exception e) {
			if (data != null) {
				GameData.applyActivities(data);
			}
		}

		// While the flag is set, each fill starts a MeetInfoLoader, and that loader clears the
		// flag in onSuccess.
		if (GameSettings.defaultFlag) {
			new MeetInfoLoader(this).start();
		}
	}

	public void resetTab() {
		tabIndex = 0;
		open();
		// Highlights the first tab button before the list is reloaded with tabIndex 0.
		ViewUtil.updateImageButtons(tabButtons, tabIcons, tabBackgrounds, 0, Dimens.cellOffsetA,
				Dimens.cellOffsetB);
		tabIndex = 0;
		reloadList();
	}

	@Override
	public void onClick(View view) {
		// The clicked button's index in tabButtons becomes tabIndex, which picks the cached list
		// that the next load reads.
		int index = ViewUtil.indexOfView(tabButtons, view);
		SoundPlayer.playSound(R.raw.sfx_window_open);
		ViewUtil.updateImageButtons(tabButtons, tabIcons, tabBackgrounds, index, Dimens.cellOffsetA,
				Dimens.cellOffsetB);
		tabIndex = index;
		reloadList();
	}
}

/*
 * List page of buildings available to buy. onOpen inflates the layout, fills the money and rmb
 * fields and adds the layout to the activity. onDataLoaded supplies the first buildings from the
 * cache, sorted by unlock level. show() also schedules HouseRefreshTask, which redraws the adapter
 * every five seconds while the page stays visible.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.ui.adapter.HouseListAdapter;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.util.ViewUtil;

import java.util.Collections;
import java.util.List;

public final class HouseListView extends ListPage {

	ViewGroup rootView;
	ObjectAdapter adapter4 = new HouseListAdapter();
	HouseRefreshTask refreshTask = new HouseRefreshTask(this);

	@Override
	protected void initViews() {
	}

	@Override
	protected void onClose() {
		super.onClose();
		activity.bindView(rootView);
	}

	@Override
	protected View getRootView() {
		return rootView;
	}

	@Override
	protected void onOpen() {
		rootView = (ViewGroup) activity.getViewAt(R.layout.house_list);
		ViewUtil.hideById(rootView, R.id.emptyShow);
		refreshMoney();
		activity.addView(rootView);
		super.onOpen();
	}

	@Override
	protected ObjectAdapter createAdapter() {
		return adapter4;
	}

	@Override
	public void onDataLoaded(ResultPage result) {
		List list = CacheManager.buildingCache.getFirstBuildings();
		Collections.sort(list, new HouseListComparator(this));
		// The total equals the number of items, so the whole list is delivered in one result.
		result.setTotal(list.size());
		result.setItems(list);
	}

	@Override
	public void onItemSelected(Object obj) {
	}

	private void refreshMoney() {
		ViewUtil.hideById(rootView, R.id.money);
		ViewUtil.hideById(rootView, R.id.rmb);
		ViewUtil.setTextById(rootView, R.id.money, Integer.valueOf(GameData.player.getMoney()));
		ViewUtil.setTextById(rootView, R.id.rmb, Integer.valueOf(GameData.player.getRmb()));
	}

	@Override
	public void show() {
		super.show();
		refreshMoney();
		// The first refresh runs 5000 ms after showing; after that HouseRefreshTask posts itself
		// again each time.
		rootView.postDelayed(refreshTask, 5000);
	}

	/**
	 * Reopens the page, which re-inflates rootView, then reloads the list data.
	 */
	public void reload() {
		open();
		reloadList();
	}
}

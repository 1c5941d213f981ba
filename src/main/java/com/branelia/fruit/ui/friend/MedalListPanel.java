/*
 * Shows a user's medal grid with a header of counts, score and completion percent. setUser stores
 * the target and starts MedalLoadTask, which fills medals and medalAdapter through these
 * package-private fields and then calls refresh, so refresh expects medals to be set. The title
 * shows the player's own achievements when the target equals GameData.player.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.MedalState;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.ui.adapter.MedalGridItem;
import com.branelia.fruit.util.ViewUtil;

import java.util.List;

public final class MedalListPanel extends MapPanel {
	private ViewGroup container;
	private GridView medalGrid;
	private View listHead;
	List medals;
	MedalGridItem medalAdapter = new MedalGridItem();
	UserInfo targetUser;

	public void setUser(UserInfo user) {
		this.targetUser = user;
		new MedalLoadTask(this).start();
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void onClose() {
		medalAdapter.clear();
		medalGrid.setAdapter(null);
		activity.bindView(container);
	}

	@Override
	protected View getRootView() {
		return container;
	}

	@Override
	protected void onOpen() {
		container = (ViewGroup) activity.getViewAt(R.layout.user_medal_list);
		activity.addView(container);
		listHead = container.findViewById(R.id.listHead);
		medalGrid = (GridView) container.findViewById(R.id.content);
		medalGrid.setAdapter(medalAdapter);
	}

	public void refresh() {
		open();

		if (targetUser.equals(GameData.player)) {
			ViewUtil.setTextById(container, R.id.title, "我的成就");
		} else {
			ViewUtil.setTextById(container, R.id.title, "TA的成就");
		}

		ViewUtil.setTextById(listHead, R.id.medalCount, medals.size());

		ViewUtil.setTextById(listHead, R.id.medalTotal,
				CacheManager.medalCache.getCount());
		// The score is the sum of getOrder() over the held medals; with orders 3 and 5 it is 8,
		// and against a total weight of 40 the percent is 8*100/40 = 20%.
		int ows = 0;
		for (MedalState state : (List<MedalState>) medals) {
			ows = state.getMedal().getOrder() + ows;
		}

		int aws = CacheManager.medalCache.getTotalWeight();
		ViewUtil.setTextById(listHead, R.id.medalScore, ows);

		ViewUtil.setTextById(listHead, R.id.medalTotalScore, aws);
		ViewUtil.setProgress(listHead, ows, aws);
		// Multiplying before dividing keeps integer division from rounding small ratios down to 0.
		ViewUtil.setTextById(listHead, R.id.medalPercent, ows * 100 / aws + "%");
	}
}

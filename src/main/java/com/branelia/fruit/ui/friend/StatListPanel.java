/*
 * Shows a user's statistics grid with a header comparing the owned count against the size of item
 * group 4. setUser starts StatLoadTask, which stores the fetched list in stats and calls refresh,
 * so stats must be set before refresh runs; onClose empties it again.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.ui.adapter.StatGridAdapter;
import com.branelia.fruit.util.ViewUtil;

import java.util.List;

public final class StatListPanel extends MapPanel {
	private ViewGroup container;
	private GridView statGrid;
	private View listHead;
	List stats;
	private StatGridAdapter statAdapter = new StatGridAdapter();
	UserInfo targetUser;

	public void setUser(UserInfo user) {
		this.targetUser = user;
		new StatLoadTask(this).start();
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void onClose() {
		stats.clear();
		statAdapter.clear();
		statAdapter.notifyDataSetChanged();
		statGrid.setAdapter(null);
		activity.bindView(container);
	}

	@Override
	protected View getRootView() {
		return container;
	}

	@Override
	protected void onOpen() {
		container = (ViewGroup) activity.getViewAt(R.layout.user_stat_list);
		activity.addView(container);

		listHead = container.findViewById(R.id.listHead);

		statGrid = (GridView) container.findViewById(R.id.content);
		statGrid.setAdapter(statAdapter);

	}

	public void refresh() {
		open();

		int owned = stats.size();
		int of = CacheManager.itemCache.itemsOfGroup(4).size();
		ViewUtil.setTextById(listHead, R.id.oreCount, owned);
		ViewUtil.setTextById(listHead, R.id.oreTotal, of);
		ViewUtil.setProgress(listHead, owned, of);
		// The percent uses integer math with the multiplication first: 3 owned of 12 gives 300/12
		// = 25%, and 5 of 12 gives 41%.
		ViewUtil.setTextById(listHead, R.id.statPercent, (owned * 100) / of + "%");

		// The adapter is cleared before adding so that a second refresh does not list entries
		// twice.
		statAdapter.clear();
		statAdapter.addAll(stats);
		statAdapter.notifyDataSetChanged();
	}
}

/*
 * Runs as an Invoker job that fills the selected garden crop's plot from the user cache, keyed by
 * the crop's count. On success it opens the user list panel and refreshes its header.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.task.Invoker;

final class LoadDataTask extends Invoker {
	final GardenUserListPanel panel;

	LoadDataTask(GardenUserListPanel panel) {
		this.panel = panel;
	}

	@Override
	protected void onSuccess() {
		panel.open();
		panel.refreshHeader();
	}

	@Override
	protected String failMessage() {
		return "获取数据失败";
	}

	@Override
	protected void work() throws GameException {
		Crop crop = panel.selectedGarden.getCrop();
		// A count of 0 leaves the plot unset, and onSuccess still opens the panel.
		if (crop.getCount() != 0) {
			crop.setPlot(CacheManager.userCache.getItem(crop.getCount()));
		}
	}

	@Override
	protected String startMessage() {
		return "读取数据中";
	}
}

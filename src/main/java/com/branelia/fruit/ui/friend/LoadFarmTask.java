/*
 * Loads a friend's farm in the background. work refreshes the user from the cache, fetches the
 * plot list and preloads images, and onSuccess then opens and draws the farm. A null or empty plot
 * list stops with a notice that the player has no farm yet.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class LoadFarmTask extends Invoker {
	final FriendFarmPage farmPage;

	LoadFarmTask(FriendFarmPage page) {
		farmPage = page;
	}

	@Override
	protected final String failMessage() {
		return "请求玩家果园信息失败";
	}

	@Override
	protected final void work() throws GameException {
		farmPage.farmData = CacheManager.userCache
				.getItem(farmPage.farmData.getId());
		farmPage.farmPlots = GameService.getInstance().listRankings(
				GameData.player.getId(), farmPage.farmData.getId());
		farmPage.preloadImages();
	}

	@Override
	protected final String startMessage() {
		return "加载果园信息";
	}

	@Override
	protected final void onSuccess() {
		if (farmPage.farmPlots == null || farmPage.farmPlots.size() == 0) {
			farmPage.activity.setStringFlag(farmPage.farmData.getNickname()
					+ "还没有开设果园", false);
			return;
		}
		farmPage.open();
		farmPage.refreshFarm();
		// Order matters: the farm is opened and drawn before a site is selected and the row is
		// scrolled back to the start.
		farmPage.selectSite(farmPage.findFocusIndex());
		farmPage.scrollToStart();
	}
}

/*
 * Runs a task that looks up the user with id 10000 in the user cache and, when one is found,
 * passes that user to the game context to be shown; the system window's service button starts it.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.task.Invoker;

//显示客服信息
final class FetchUserInfoTask extends Invoker {
	final SystemWindow owner;
	private UserInfo userInfo;

	FetchUserInfoTask(SystemWindow owner) {
		this.owner = owner;
	}

	@Override
	protected final String failMessage() {
		return CacheManager.dictCache.getNameByKey(1201, 1);
	}

	@Override
	protected final void work() throws GameException {
		userInfo = CacheManager.userCache.getItem(10000);
	}

	@Override
	protected final String startMessage() {
		return "加载中...";
	}

	@Override
	protected final void onSuccess() {
		// A cache miss leaves userInfo null, so nothing is shown and no failure is raised.
		if (userInfo != null) {
			GameContext.getInstance().showUserInfo(userInfo);
		}
	}
}

/*
 * Friend-add task on the Invoker lifecycle: work sends the player id and the friend id via
 * joinGuild, and onSuccess updates local data and shows a notice.
 */
package com.branelia.fruit.task;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.service2.GameService;

public class AddFriendInvoker extends Invoker {
	UserInfo friend;

	public AddFriendInvoker(UserInfo friend) {
		this.friend = friend;
	}

	@Override
	protected final String failMessage() {
		return "添加好友 " + friend.getNickname() + "失败";
	}

	@Override
	protected final void work() throws GameException {
		GameService.getInstance().joinGuild(GameData.player.getId(),
				friend.getId());
	}

	@Override
	protected final String startMessage() {
		return "添加好友 " + friend.getNickname();
	}

	@Override
	protected void onSuccess() {
		GameData.unlock(friend);
		GameContext.getInstance().setStringFlag(
				"添加好友 " + friend.getNickname() + "成功", true);
	}
}

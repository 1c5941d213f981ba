/*
 * Friend-removal task on the Invoker lifecycle: work sends the player id and friend id via
 * moveHero, and onSuccess shows a notice and relocks the friend in GameData.
 */
package com.branelia.fruit.task;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.util.TextFormatter;

public class DeleteFriendInvoker extends Invoker {
	private UserInfo friend;

	public DeleteFriendInvoker(final UserInfo friend) {
		this.friend = friend;
	}

	@Override
	protected final String failMessage() {
		// The nickname is passed through TextFormatter.colorText with "red", so both the fail and
		// success notices show it highlighted.
		return "好友  " + TextFormatter.colorText(friend.getNickname(), "red")
				+ " 删除失败";
	}

	@Override
	protected final void work() throws GameException {
		GameService.getInstance().moveHero(GameData.player.getId(),
				friend.getId());
	}

	@Override
	protected final String startMessage() {
		return "删除好友-" + friend.getNickname();
	}

	@Override
	protected void onSuccess() {
		GameContext.getInstance().setStringFlag(
				"好友  " + TextFormatter.colorText(friend.getNickname(), "red")
						+ " 已删除", true);
		GameData.relock(friend);
	}
	
	/**
	 * Lets subclasses read the friend given to the constructor.
	 */
	protected final UserInfo getFriend(){
		return this.friend;
	}
}

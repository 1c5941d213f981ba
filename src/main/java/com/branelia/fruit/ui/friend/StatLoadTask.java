/*
 * Query task for StatListPanel: work fetches a list via GameService.listInvites for the player and
 * the panel's target user and stores it on the panel, and onSuccess has the panel redraw from that
 * list.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class StatLoadTask extends Invoker {
	final StatListPanel owner;

	StatLoadTask(StatListPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected String failMessage() {
		return "查询统计信息失败";
	}

	@Override
	protected void work() throws GameException {
		owner.stats = GameService.getInstance().listInvites(GameData.player.getId(), owner.targetUser.getId());
	}

	@Override
	protected String startMessage() {
		return "查询统计信息";
	}

	@Override
	protected void onSuccess() {
		owner.refresh();
	}
}

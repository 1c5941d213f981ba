/*
 * Collects a building entry's output: work calls refreshEntry with the player id and the item, and
 * onSuccess shows the reward and then calls the supplied callback.
 */
package com.branelia.fruit.task;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.service2.GameService;

public final class ReceiveInvoker extends Invoker {
	private UserBuilding item;
	private Reward result;
	private Callback callback;

	public ReceiveInvoker(UserBuilding item, Callback callback) {
		this.item = item;
		this.callback = callback;
	}

	@Override
	protected final String failMessage() {
		return "收获失败";
	}

	@Override
	protected final void work() throws GameException {
		result = GameService.getInstance().refreshEntry(GameData.player.getId(),
				item);
	}

	@Override
	protected final String startMessage() {
		return "收获中";
	}

	@Override
	protected final void onSuccess() {
		result.setTitle("收获成功");
		ui.applyReward(result);
		// There is no null check, so the constructor's callback must be non-null; it runs only on
		// success.
		callback.onComplete();
	}
}

/*
 * Stops production on a building entry after the user confirms. As a ConfirmInvoker, start first
 * shows confirmText and runs the request only on confirmation. work calls refreshRecord, and
 * onSuccess shows the returned reward and calls the callback, which must be non-null.
 */
package com.branelia.fruit.task;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.service2.GameService;

public final class StopProduceInvoker extends ConfirmInvoker {
	private UserBuilding item;
	private Reward result;
	private Callback callback;

	public StopProduceInvoker(UserBuilding item, Callback callback) {
		this.item = item;
		this.callback = callback;
	}

	@Override
	protected final String failMessage() {
		return "停止生产失败";
	}

	@Override
	protected final void work() throws GameException {
		result = GameService.getInstance().refreshRecord(
				GameData.player.getId(), item);
	}

	@Override
	protected final String startMessage() {
		return "停止中";
	}

	@Override
	protected final void onSuccess() {
		result.setTitle("停产成功");
		ui.applyReward(result);
		callback.onComplete();
	}

	@Override
	protected final String confirmText() {
		return "停止生产后将返回原料，真的要停止吗？";
	}
}

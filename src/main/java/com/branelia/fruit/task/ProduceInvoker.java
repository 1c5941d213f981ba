/*
 * Starts production for a building entry: work sends the player id, the UserBuilding and the
 * building's level via refreshEntryWithState. onSuccess shows the result titled as started, then
 * calls the subclass hook.
 */
package com.branelia.fruit.task;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.ItemInfo;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.service2.GameService;

public abstract class ProduceInvoker extends Invoker {
	private Reward result;
	private ItemInfo building;
	private UserBuilding item;

	public ProduceInvoker(ItemInfo building, UserBuilding item) {
		this.building = building;
		this.item = item;
	}

	@Override
	protected final String failMessage() {
		return "生产" + building.getTemplate().getName() + "失败";
	}

	@Override
	protected final void work() throws GameException {
		result = GameService.getInstance().refreshEntryWithState(
				GameData.player.getId(), item, building.getLevel());
	}

	@Override
	protected final String startMessage() {
		return "生产" + building.getTemplate().getName() + "中";
	}

	@Override
	protected final void onSuccess() {
		result.setTitle("开始生产");
		ui.applyReward(result);
		onStarted();
	}

	/**
	 * Called on the handler thread after the reward is applied, and only when the request
	 * succeeded.
	 */
	public abstract void onStarted();
}

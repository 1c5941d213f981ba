/*
 * Sells the player's kind-four inventory items through the game service, then applies the returned
 * reward and rebuilds the store's fruit tab. The reward is kept in a field so that onSuccess can
 * use what work fetched.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

import java.util.Iterator;
import java.util.List;

//  出售果实任务
final class SellItemsTask extends Invoker {
	final StoreWindow owner;
	private Reward sellResult;

	public SellItemsTask(StoreWindow owner) {
		this.owner = owner;
	}

	@Override
	protected final String failMessage() {
		return "卖出物品失败";
	}

	@Override
	protected final void work() throws GameException {
		// The whole kind-four list is passed with the player id, and the result is the reward the
		// player receives.
		sellResult = GameService.getInstance().loadByIds(GameData.player.getId(), GameData.effectTable
				.getKindFourItems());
	}

	@Override
	protected final String startMessage() {
		return "卖出物品";
	}

	@Override
	protected final void onSuccess() {
		sellResult.setTitle("卖出物品成功");
		GameContext.getInstance().applyReward(sellResult);
		List items = GameData.effectTable.getKindFourItems();
		// The sold (kind four, not active) items are dropped from the inventory's own list through
		// the iterator, which allows removal during the walk.
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			PlantInstance pi = (PlantInstance) iterator.next();
			if (!pi.isActive()) {
				iterator.remove();
			}
		}
		// showTab is used rather than selectTab, so the footer and the tab highlight stay as they
		// were.
		owner.showTab(0);
	}
}

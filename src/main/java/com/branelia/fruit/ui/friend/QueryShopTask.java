package com.branelia.fruit.ui.friend;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

/**
 * Fills the shop item cache for the current player and then opens the shop.
 */
final class QueryShopTask extends Invoker {
	
	final ShopPage owner;
	
	QueryShopTask(final ShopPage owner) {
		this.owner = owner;
	}
	
	@Override
	protected final String getFailMsg() {
		return "查询商店物品失败";
	}

	@Override
	protected final void doWork() throws GameException {
		GameService gs = GameService.getInstance();
		GameData.lock.setItems(gs.listMarket(GameData.player.getUserId()));
	}

	@Override
	protected final String getLoadingMsg() {
		return "查询商店";
	}

	@Override
	protected final void onSuccess() {
		// The shop is opened here, after doWork has filled GameData.lock, so the tabs have items
		// to show.
		owner.showShop();
	}
	
}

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
	protected final String failMessage() {
		return "查询商店物品失败";
	}

	@Override
	protected final void work() throws GameException {
		GameService gs = GameService.getInstance();
		GameData.market.rebuildIndex(gs.listMarket(GameData.player.getId()));
	}

	@Override
	protected final String startMessage() {
		return "查询商店";
	}

	@Override
	protected final void onSuccess() {
		// The shop is opened here, after doWork has filled GameData.market, so the tabs have items
		// to show.
		owner.showShop();
	}
	
}

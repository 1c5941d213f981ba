/*
 * Background task that exchanges the seed shown in a SeedDialog. work sends the current player's
 * id twice, plus the plant's instance id, to the game service. onSuccess applies the returned
 * reward, calls the dialog's callback if one is set, and shows the recipe kind's name in red.
 */
package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.util.TextFormatter;

final class ExchangeTask extends Invoker {
	protected Reward reward;
	final SeedDialog dialog;

	public ExchangeTask(SeedDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected final void work() throws GameException {
		reward = GameService.getInstance().loadBuilding(GameData.player.getId(), GameData.player.getId(),
				dialog.plant.getInstanceId());
	}

	@Override
	protected final void onSuccess() {
		GameContext.getInstance().applyReward(reward);
		if (dialog.callback != null) {
			dialog.callback.onComplete();
		}
		// Looks up dictionary 102 with the recipe kind. SeedDialog looks up dictionary 101 with
		// the same kind for its description.
		String recipteDesc = CacheManager.dictCache.getNameByKey(102, dialog.recipe.getKind());
		GameContext.getInstance().setStringFlag(TextFormatter.colorText(recipteDesc, "red"), true);
	}

	@Override
	protected final String failMessage() {
		return "兑换失败";
	}

	@Override
	protected final String startMessage() {
		return "兑换中...";
	}

}

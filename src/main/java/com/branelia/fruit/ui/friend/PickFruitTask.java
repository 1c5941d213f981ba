/*
 * Steals from the one plot selected on the friend farm page. The constructor captures that plot's
 * view, and work sends the steal request keyed by the plot's expiry value. onSuccess shows either
 * the caught message or the item list, applies the reward, and clears the plot's ready bit and
 * glove icon.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;
import com.branelia.fruit.sound.SoundPlayer;

final class PickFruitTask extends Invoker {
	final FriendFarmPage farmPage;
	View fruitView;
	Reward stealResult;

	public PickFruitTask(FriendFarmPage page) {
		farmPage = page;
		// Captured at construction, so a later change of selection does not change which plot this
		// task acts on.
		fruitView = farmPage.farmLine.getChildAt(farmPage.selectedIndex);
	}

	@Override
	protected final String failMessage() {
		return "偷摘失败";
	}

	@Override
	protected final void work() throws GameException {
		final Crop crop = (Crop) fruitView.getTag();
		stealResult = GameService.getInstance().loadItem(
				GameData.player.getId(), farmPage.farmData.getId(),
				crop.getGrowth().getExpiry());
	}

	@Override
	protected final String startMessage() {
		return "偷摘中，请稍后...";
	}

	@Override
	protected final void onSuccess() {
		Crop crop = (Crop)fruitView.getTag();
		// A negative bonus means the player was caught: the caught text and the reward description
		// are shown, and nothing is subtracted from the plot.
		if (stealResult.hasNegativeBonus()) {
			String s = "<b><h3>"
					+ TextFormatter.colorText("被抓住啦！", "red")
					+ "</h3><h4>"
					+ TextFormatter.colorText("小样！让你知道花儿为什么这样红!",
							"red")
					+ "</h4>偷摘时被发现了，“好处”没捞到，还受到了惊吓，逃跑的时候丢了不少金币....</b><br/>";
			SoundPlayer.playSound(R.raw.caught);
			farmPage.activity.setStringFlag(s + stealResult.buildDescription(),
					false);
		} else {
			SoundPlayer.playSound(R.raw.collection);
			farmPage.activity
					.setStringFlag(stealResult.buildItemList(), true);
			for (final PlantInstance item : (java.util.List<PlantInstance>) stealResult.getItems()) {
				// Each stolen item's count comes off the plot's remaining count; for example, 5
				// left minus items of 2 and 1 leaves 2.
				crop.getGrowth().setMinCount(crop.getGrowth().getMinCount() - item.getCount());
			}
		}
		farmPage.activity.applyReward(stealResult);
		// Runs in both outcomes, so the plot stops showing as ready even after a caught attempt.
		crop.getGrowth().clearFlagBit63();
		ViewUtil.hideById(fruitView, R.id.oreScrollGlove);
	}
}

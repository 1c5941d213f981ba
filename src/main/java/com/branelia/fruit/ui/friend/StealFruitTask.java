/*
 * Steals from every ready plot of a friend's farm at once and reports a summary. work fetches a
 * response holding rewards plus matching plot ids. onSuccess matches each id to the plot whose
 * expiry value equals it and clears that plot's ready state. It also tallies items, value, money,
 * experience and catches, applies each reward, and builds the result text.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.protocol.IndexedRecordResponse;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;
import com.branelia.fruit.sound.SoundPlayer;

final class StealFruitTask extends Invoker {
	final FriendFarmPage farmPage;
	IndexedRecordResponse farmData;
	Reward[] farmTrees;
	long[] fruitIds;

	StealFruitTask(FriendFarmPage page) {
		farmPage = page;
	}

	@Override
	protected final String failMessage() {
		return "全偷失败";
	}

	@Override
	protected final void work() throws GameException {
		farmData = GameService.getInstance().loadTeam(
				GameData.player.getId(), farmPage.farmData.getId());
	}

	@Override
	protected final String startMessage() {
		return "全偷中";
	}

	@Override
	protected final void onSuccess() {
		farmTrees = farmData.getUnits();
		// An empty reward list ends early with a nothing-stolen notice, before the ids are read.
		if (farmTrees.length == 0) {
			farmPage.activity.setStringFlag("本次全偷结果<br><br>什么都没有偷到", false);
			return;
		}
		fruitIds = farmData.getIds();
		int siteCount = farmPage.farmLine.getChildCount();
		StringBuffer description = new StringBuffer("本次全偷结果<br><br>");
		long totalValue = 0l;
		int totalCaught = 0;
		int totalMoney = 0;
		int totalExp = 0;
		int totalCount = 0;
		// fruitIds is indexed in step with farmTrees, so it must have at least as many entries.
		for (int countIdx = 0; countIdx < farmTrees.length; ++countIdx) {
			Reward reward = farmTrees[countIdx];
			if (reward.hasNegativeBonus())
				++totalCaught;
			totalExp += reward.getExpBonus();
			totalMoney += reward.getMoneyBonus();
			for (int siteIdx = 0; siteIdx < siteCount; siteIdx++) {
				View siteView = farmPage.farmLine.getChildAt(siteIdx);
				Crop site = (Crop) siteView.getTag();
				if (fruitIds[countIdx] != site.getGrowth().getExpiry())
					continue;
				site.getGrowth().clearFlagBit63();
				ViewUtil.hideById(siteView, R.id.oreScrollGlove);
				for (final PlantInstance item : (java.util.List<PlantInstance>) reward.getItems()) {
					totalCount += item.getCount();
					// Value weighs count by template level: 3 items of level 2 plus 1 of level 5
					// give 3*2 + 1*5 = 11.
					totalValue += item.getCount()
							* item.getTemplate().getLevel();
					// items of type 4 are taken off the plot's remaining count
					if (item.getTemplate().getType() == 4)
						site.getGrowth().setMinCount(
								site.getGrowth().getMinCount() - item.getCount());
				}
				// Only the first plot with a matching id is updated.
				break;
			}
			// Applied for every reward, including one whose id matched no plot.
			farmPage.activity.applyReward(reward);
		}
		// If no items were taken, the text says the pet caught the player, whatever the catch
		// count is.
		if (totalCount != 0) {
			description.append("共偷得").append(totalCount).append("个果实<br>")
					.append("总价值#money#").append(totalValue).append("<br>");
		} else {
			description
					.append(TextFormatter
							.colorText(
									"你被宠物抓个正着<br>什么都没有偷到<br>", "red"));
		}

		if (totalCaught != 0) {
			SoundPlayer.playSound(R.raw.caught);
			description.append("共被宠物抓住").append(totalCaught).append("次<br>");
		} else {
			// With no catches, the dodge line appears only when the friend's farm has a guard.
			if (farmPage.farmData.getGuard() != null) {
				description.append("#huaixiaoo#").append(
						TextFormatter.colorText(" 你躲过了对方宠物的追击<br>", "red"));
			}
		}
		// Positive totals get a plus sign and negative ones keep their own: 15 shows as +15, and
		// -20 as -20.
		if (totalMoney != 0)
			description.append("#money#").append(
					totalMoney < 0 ? String.valueOf(totalMoney) : "+"
							+ totalMoney);
		if (totalExp != 0)
			description.append("#exp#").append(
					totalExp < 0 ? String.valueOf(totalExp) : "+" + totalExp);
		// The second argument is true only when at least one item was stolen.
		farmPage.activity.setStringFlag(description.toString(), totalCount > 0);
	}
}

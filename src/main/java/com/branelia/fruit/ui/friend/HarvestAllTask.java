/*
 * Harvests every plot of the player's orchard with one server call and replays the result on the
 * orchard page. work only fetches the response; onSuccess reads three parallel arrays from it and
 * matches each reward to the farm-line views by plot id. It then applies the rewards, removes the
 * harvested views and their crops, and shows one rich-text report. The selection index and
 * GameData.activeItems are shared with the single-plot tasks, which clean up in the same order.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.protocol.RespRankArrays;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class HarvestAllTask extends Invoker {

	final OrchardPage page;
	RespRankArrays data;

	/**
	 * Holds the views matched in the first pass. They are removed only afterwards, so removals
	 * cannot shift the index loop over farmLine children.
	 */
	List<View> harvested = new ArrayList<View>();
	long[] plotIds;
	int[] counts;

	Reward[] plots;

	HarvestAllTask(OrchardPage page) {
		this.page = page;
	}

	@Override
	protected String failMessage() {
		return "全收失败";
	}

	@Override
	protected void work() throws GameException {
		data = GameService.getInstance().loadDailyReward(
				GameData.player.getId());
	}

	@Override
	protected String startMessage() {
		return "全收中";
	}

	@Override
	protected void onSuccess() {
		// plots, plotIds and counts are parallel arrays: index i of each describes the same
		// harvested plot.
		plots = data.getInfos();
		plotIds = data.getIds();
		counts = data.getScores();
		if (this.plots.length == 0) {
			this.page.activity.setStringFlag("本次全收结果<br><br>什么都没有收到", false);
		} else {
			StringBuffer result = new StringBuffer("本次全收结果<br><br>");
			StringBuffer itemLines = new StringBuffer("");

			int siteCount = page.farmLine.getChildCount();
			long totalValue = 0;
			int levelGain = 0, expGain = 0;
			int harvestcount = 0;
			int stolenCount = 0;

			// 收集统计数据
			for (int i = 0; i < plots.length; i++) {
				Reward reward = plots[i];
				for (PlantInstance harvest : (List<PlantInstance>) reward.getItems()) {
					if (harvest.getTemplate().isEnabled()) {
						itemLines.append("#"
								+ harvest.getTemplate().getDescription() + "#"
								+ harvest.getTemplate().getName() + "X 1<br>");
					}
					int count = harvest.getCount();
					// Each harvested item is valued at its count times its template's level cap,
					// e.g. 3 items with cap 20 add 60.
					totalValue += count * harvest.getTemplate().getLevelCap();
				}

				// 收获果实
				for (int j = 0; j < siteCount; j++) {
					View child = page.farmLine.getChildAt(j);
					Crop site = (Crop) child.getTag();
					// A plot matches when its crop's growth expiry equals the returned id, the
					// same value RemovePlantTask sends as the plot key.
					if (plotIds[i] == site.getGrowth().getExpiry()) {
						harvestcount++;
						ViewUtil.hideById(child, R.id.oreScrollGlove);
						page.activity.applyReward(reward);

						harvested.add(child);
					}
				}
				// Only positive level bonuses are added, so levelGain never goes below zero.
				levelGain = reward.getLevelBonus() > 0 ? (levelGain + reward
						.getLevelBonus()) : levelGain;
				expGain = reward.computeTotalExp() + expGain;
				stolenCount = stolenCount + counts[i];
			}

			// 移除果实
			Iterator<View> iter = harvested.iterator();
			while (iter.hasNext()) {

				View child = iter.next();
				ViewUtil.bindUserCard(page.farmData, page.farmView.findViewById(R.id.userInfoHeader));

				Crop site = (Crop) child.getTag();
				GameData.activeItems.remove(site);

				page.activity.updateCrop(site);

				if (page.farmLine.indexOfChild(child) != -1) {
					page.farmLine.removeView(child);
				}

				if (page.farmLine.getChildCount() == 0) {
					page.activity.goBack();
					continue;
				}

				// Wraps the selection onto the remaining children, e.g. index 4 with 3 views left
				// selects index 1.
				page.selectedIndex = page.selectedIndex
						% page.farmLine.getChildCount();
				page.selectSite(page.selectedIndex);
			}
			harvested = null;

			if (harvestcount != 0) {
				result.append("收获农田数").append(harvestcount).append("块农田<br>")
						.append("总价值#money#").append(totalValue).append("<br>");
			}
			if (levelGain != 0) {
				result.append("#lv#").append(levelGain > 0 ? ("+" + levelGain) : String.valueOf(levelGain)).append("<br>");
			}
			if (expGain != 0) {
				result.append("#exp#").append(
            		expGain > 0 ? ("+" + expGain) : String.valueOf(expGain)).append("<br>");
			}
			result.append(itemLines.toString());

			if (stolenCount > 0) {
				result.append(TextFormatter.colorText("被偷果实<br>" + stolenCount
						+ "个<br>", "red"));
			}

			// 特殊道具提示
			List<ItemTemplate> newItems = data.getEntries();
			for (ItemTemplate item : newItems) {
				if (item.isEnabled()) {
					result.append("#" + item.getDescription() + "#").append(TextFormatter.colorText(item.getName(), "red")).append(" 1个<br>");
				}
			}
			// The second argument is true only when something of value was harvested.
			this.page.activity.setStringFlag(result.toString(), totalValue > 0);

		}
	}
}

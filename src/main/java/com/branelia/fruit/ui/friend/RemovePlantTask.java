/*
 * Removes the selected plant after the user confirms, sending the plot's growth expiry as its key.
 * On success it applies a locally built reward and does the same view, crop and selection cleanup
 * as HarvestTask. On error it marks the page paused so the next load refetches.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.ConfirmInvoker;
import com.branelia.fruit.util.ViewUtil;

final class RemovePlantTask extends ConfirmInvoker {

	final OrchardPage page;
	View plantView;

	public RemovePlantTask(OrchardPage page) {
		this.page = page;
		// Captured at construction, so confirmText, work and onSuccess all act on the same plot
		// even if the selection moves.
		plantView = page.farmLine.getChildAt(page.selectedIndex);
	}

	@Override
	protected void onError(GameException exception) {
		page.paused = true;
		super.onError(exception);
	}

	@Override
	protected String failMessage() {
		return "铲除失败";
	}

	@Override
	protected void work() throws GameException {
		Crop plot = (Crop) plantView.getTag();
		GameService.getInstance().removePlant(GameData.player.getId(),
				plot.getGrowth().getExpiry());
	}

	@Override
	protected String startMessage() {
		return "铲除中...";
	}

	@Override
	protected void onSuccess() {
		// The success reward is built here; the removePlant call's result is not used.
		Reward reward = new Reward();
		reward.setPlotBonus((byte) 1);
		reward.setTitle("成功铲除");

		page.activity.applyReward(reward);
		ViewUtil.bindUserCard(page.farmData, page.farmView.findViewById(R.id.userInfoHeader));
		Crop plot = (Crop) plantView.getTag();
		GameData.activeItems.remove(plot);
		page.activity.updateCrop(plot);

		if (page.farmLine.indexOfChild(plantView) != -1) {
			page.farmLine.removeView(plantView);
		}
		if (page.farmLine.getChildCount() == 0) {
			page.activity.goBack();
			return;
		}
		page.selectedIndex = page.selectedIndex
				% page.farmLine.getChildCount();
		page.selectSite(page.selectedIndex);
	}

	@Override
	protected String confirmText() {
		Crop plot = ((Crop) plantView.getTag());
		// Mature plots get a prompt saying the fruit is already ripe; the others get one saying
		// removal only returns the farmer.
		return plot.isMature() ? "果实已经成熟咯，真的要铲除么?" : "铲除植物只会返回农夫";
	}
}

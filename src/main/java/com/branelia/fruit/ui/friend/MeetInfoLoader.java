/*
 * Fetches the player's meet reward and, when it carries items, applies it and shows a
 * MeetRewardsDialog. MeetInfoPage.fillList starts this task while GameSettings.defaultFlag is set.
 * No progress text is shown, and only error code 50 is reported to the user.
 */
package com.branelia.fruit.ui.friend;

import android.util.Log;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.core.GameSettings;
import com.branelia.fruit.image.ImageLoader;
import com.branelia.fruit.image.ImageRequest;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.protocol.PairObjectResponse;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.ui.dialog.MeetRewardsDialog;

final class MeetInfoLoader extends Invoker {

	final MeetInfoPage page;
	PairObjectResponse data;

	MeetInfoLoader(MeetInfoPage page) {
		this.page = page;
	}

	/**
	 * These empty overrides replace the base before and after hooks, so nothing runs around the
	 * request.
	 */
	@Override
	protected void before() {
	}

	@Override
	protected void onError(GameException e) {
		Log.e("Invoker fail", Log.getStackTraceString(e));
		// Every error is logged. Only code 50 reaches the user, as the error text alone because
		// failMessage returns null.
		switch (e.getCode()) {
		case 50:
			String message = failMessage();
			GameContext.getInstance().setStringFlag(
					message == null ? e.getText() : message + ":" + e.getText(), false);
			break;
		}

	}

	@Override
	protected String failMessage() {
		return null;
	}

	@Override
	protected void work() throws GameException {
		data = GameService.getInstance().loadRanking(GameData.player.getId());
		if (data.getReward() != null && !data.getReward().getItems().isEmpty()) {
			for (PlantInstance plantInstance : (java.util.List<PlantInstance>) data.getReward().getItems()) {
				// Each reward item's image is cached during work, before onSuccess builds the
				// dialog.
				ImageLoader.getInstance().preloadToCache(
						plantInstance.getTemplate().getDescription(),
						ImageRequest.baseUrl);
			}
		}
	}

	@Override
	protected String startMessage() {
		return null;
	}

	@Override
	protected void onSuccess() {
		// The flag is cleared before the early return, so even an empty reward stops later fills
		// from starting another loader.
		GameSettings.defaultFlag = false;
		Reward reward = data.getReward();
		if (data.getValue() == 0 || reward.getItems().isEmpty()) {
			return;
		}
		page.activity.applyReward(reward);
		// 奖励提示
		MeetRewardsDialog meetRewardsDialog = new MeetRewardsDialog(data.getValue(),
				data.getReward());
		meetRewardsDialog.showRewards();

	}

	@Override
	protected void after() {
	}
}

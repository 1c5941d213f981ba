package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.task.EnterGameInvoker;
import com.branelia.fruit.util.ViewUtil;

/**
 * Final tutorial message, reusing the 509 title and description strings.
 */
public class Step604 extends BaseStep {

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		
		showTitle(gameScreen.getResources().getString(R.string.TITLE509));
		showDesc(gameScreen.getResources().getString(R.string.DESC509));
		showTip(gameScreen.getResources().getString(R.string.TIP));
	}

	@Override
	protected final void runStep() {
	}

	@Override
	protected final View getTargetView() {
		return guiderLayer;
	}

	@Override
	protected final void finishStep() {
		// tutorialDone is saved before EnterGameInvoker starts, and shared windows are cleared
		// first; the guide's last panel (the quest list) closes, so that the map shows.
		gameScreen.closeAllWindows();
		sharedWindows.clear();
		GameData.readFlags.seenNotice = true;
		GameData.readFlags.save();
		GameData.activeItems.clear();
		new EnterGameInvoker("获得新手奖励").start();
	}

}

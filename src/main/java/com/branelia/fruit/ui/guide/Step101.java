/*
 * Opens the guide: showContent shows the guider panel with title, description and tip, while
 * runStep puts starter values into the account bar and home panel and sets the player's guide step
 * to 0.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.ui.friend.HomePanel;
import com.branelia.fruit.util.ViewUtil;

public class Step101 extends BaseStep {
	private HomePanel taskWindow;

	@Override
	protected final void showContent() {
		ViewUtil.show((View) guiderLayer);
		String t = gameScreen.getResources().getString(R.string.TITLE100);
		// The "[userid]" placeholder in the title string is replaced by the player id; with id 42
		// it becomes "42".
		this.showTitle(t.replace("[userid]", GameData.player.getId() + ""));
		String s = gameScreen.getResources().getString(R.string.DESC101);
		this.showDesc(s);
		String w = gameScreen.getResources().getString(R.string.TIP);
		this.showTip(w);
	}

	@Override
	protected final void runStep() {
		// The same token string goes to the account bar and the home panel, so both show level 1,
		// exp 0/100, money 100, farmers 3/3.
		gameScreen.getAccountBar().updateBar(buildActionRequest("1,0,100,100,3,3,"));
		GameData.player.setGuideStep((byte) 0);
		taskWindow = gameScreen.getHomePanel();
		taskWindow.showUserInfo(buildActionRequest("1,0,100,100,3,3,")); 
	}

	@Override
	protected final View getTargetView() {
		return guiderLayer;
	}

	@Override
	protected final void finishStep() {
	}

}

/*
 * Guides the player back from the storehouse through the screen's back button. When the step is
 * done, it clears GameData.effectTable and dismisses whichever window is on top of the game
 * screen.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.util.ViewUtil;

public class Step406 extends BaseStep {//点击返回
	private ImageView backButton;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		backButton = captureView(gameScreen.findViewById(R.id.backBt));
		placeAfterDelay(backButton, 0, -10, 12);
	}

	@Override
	protected final View getTargetView() {
		return backButton;
	}

	@Override
	protected final void finishStep() {
		// The effect table is cleared before the storehouse closes.
		GameData.effectTable.clear();
		// Closes whatever getTopWindow returns at this moment, with no check of which window that
		// is.
		gameScreen.getTopWindow().dismiss();
	}
}

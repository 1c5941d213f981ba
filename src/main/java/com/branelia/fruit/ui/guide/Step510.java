/*
 * Guide step that highlights the main menu button, which becomes the click target; finishing the
 * step toggles the game screen's popup menu.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class Step510 extends BaseStep {
	private ImageView mainMenuButton;

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
	}

	@Override
	protected final void runStep() {
		// Set in runStep because StepLauncher reads getTargetView immediately afterwards to attach
		// DismissOnClick.
		mainMenuButton = captureView(gameScreen.findViewById(R.id.mainMenuBt));
		placeAfterDelay(mainMenuButton, 2, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return mainMenuButton;
	}

	@Override
	protected final void finishStep() {
		gameScreen.togglePopupMenu();
	}
	
}

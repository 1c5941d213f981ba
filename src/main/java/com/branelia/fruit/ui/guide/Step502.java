/*
 * Points the guide at the screen's main-menu button. When the step is done, it toggles the popup
 * menu so that Step503 can find the friend button inside it.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class Step502 extends BaseStep {//点击返回菜单
	private ImageView mainMenuButton;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		mainMenuButton = captureView(gameScreen.findViewById(R.id.mainMenuBt));
		placeAfterDelay(mainMenuButton, 2, 0, 10);
	}

	@Override
	protected final View getTargetView() {
		return mainMenuButton;
	}

	@Override
	protected final void finishStep() {
		// This is a toggle, not a plain open, so the menu must be closed when this runs for the
		// tap to open it.
		gameScreen.togglePopupMenu();
	}
}

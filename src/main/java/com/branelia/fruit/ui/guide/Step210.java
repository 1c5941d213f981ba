/*
 * Points the guide at the harvest button on the "myFarmWindow" orchard page. When the step is
 * done, it refreshes that page and resets the game screen.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.ui.friend.OrchardPage;
import com.branelia.fruit.util.ViewUtil;

public class Step210 extends BaseStep {//果园点击收菜
	ImageView recvButton;
	
	
	/**
	 * Looked up when the step object is constructed, not when it runs. The page found then is the
	 * one searched in runStep and refreshed in finishStep.
	 */
	private OrchardPage farmWindow = (OrchardPage) GameContext.getWindow("myFarmWindow");

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		recvButton = captureView(farmWindow.findView(R.id.recvBt));
		placeAfterDelay(recvButton, 0, 0, 10);
	}

	@Override
	protected final View getTargetView() {
		return recvButton;
	}

	@Override
	protected final void finishStep() {
		// The page is refreshed before the screen reset.
		farmWindow.refreshAll();
		gameScreen.onReset();
	}
}

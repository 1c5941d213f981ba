/*
 * Points the guide at the sell-all button of the "storeWindow" page, found when runStep runs.
 * Finishing the step does nothing, and the confirmation that follows is Step404.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.util.ViewUtil;
import com.branelia.fruit.ui.friend.StoreWindow;

public class Step403 extends BaseStep {//出售所有
	private ImageView sellAllButton;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		StoreWindow window = (StoreWindow) GameContext.getWindow("storeWindow");
		// The window is fetched inside runStep, so it is looked up when the step runs, not when
		// the object is built.
		sellAllButton = captureView(window.findView(R.id.sellAll));
		placeAfterDelay(sellAllButton, 3, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return sellAllButton;
	}

	@Override
	protected final void finishStep() {

	}
}

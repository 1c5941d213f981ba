/*
 * Level notice built from the LV_TITLE3 and LV_DESC3 resources plus the common tip. The guider
 * layer is the target, so a tap anywhere on the guide window dismisses it, and finishing changes
 * nothing else.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class StepLV3 extends BaseStep {

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		
		showTitle(gameScreen.getResources().getString(R.string.LV_TITLE3));
		showDesc(gameScreen.getResources().getString(R.string.LV_DESC3));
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
	}

}

/*
 * Hides the guider panel and makes it the target; runStep and finishStep do nothing.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.util.ViewUtil;

public class Step102 extends BaseStep {
	
	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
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

/*
 * Shows a full-screen explanation with the guider layer visible, the title hidden, and the
 * description and tip taken from string resources. The guider layer itself is the target, and
 * runStep and finishStep do nothing.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class Step301 extends BaseStep {//初次深入好友果园

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		
		hideTitle();
		showDesc(gameScreen.getResources().getString(R.string.DESC301));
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

/*
 * Shows a full-screen explanation before the storehouse part. The guider layer is visible, the
 * title is hidden, and the description and tip come from string resources. The guider layer is the
 * target, and the other hooks do nothing.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class Step401 extends BaseStep {//进入仓库说明

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		
		hideTitle();
		showDesc(gameScreen.getResources().getString(R.string.DESC401));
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

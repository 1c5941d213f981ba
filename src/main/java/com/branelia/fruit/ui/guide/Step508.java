/*
 * Text-only guide step with no title that shows DESC508 and the common tip. The guider layer is
 * the target, so the whole guide window takes the dismissing click, and finishing clears
 * GameData.activeItems.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.util.ViewUtil;

public class Step508 extends BaseStep {

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		hideTitle();
		showDesc(gameScreen.getResources().getString(R.string.DESC508));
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
		GameData.activeItems.clear();
	}
	
}

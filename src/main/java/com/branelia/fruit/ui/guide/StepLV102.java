/*
 * Guide step that shows LV_DESC102 with a CLOSE tip and captures the refreshOreBt button for
 * placement. getTargetView returns guiderLayer, so the dismissing click goes to the whole guide
 * window rather than to the button.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class StepLV102 extends BaseStep {

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		showDesc(gameScreen.getResources().getString(R.string.LV_DESC102));
		showTip(gameScreen.getResources().getString(R.string.CLOSE));
	}

	@Override
	protected final void runStep() {
		// Kept only in a local variable, since the click target is the guider layer and not this
		// button.
		ImageView oreBt = captureView(gameScreen.findViewById(R.id.refreshOreBt));
		placeAfterDelay(oreBt, 7, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return guiderLayer;
	}

	@Override
	protected final void finishStep() {
	}
	
}

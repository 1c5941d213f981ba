/*
 * Guide step that shows LV_DESC52 without a tip and highlights the house switch button. Finishing
 * shows the loading view and restores the menu buttons, showing menuOpen and hiding menuClose, the
 * opposite of StepLV51.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class StepLV52 extends BaseStep {
	private ImageView switchHouseButton;

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		
		showDesc(gameScreen.getResources().getString(R.string.LV_DESC52));
		hideTip();
	}

	@Override
	protected final void runStep() {
		// Stored in the field that getTargetView returns, so the dismissing click lands on this
		// button.
		switchHouseButton = captureView(gameScreen.findViewById(R.id.switchHouseBt));
		placeAfterDelay(switchHouseButton, 4, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return switchHouseButton;
	}

	@Override
	protected final void finishStep() {
		
		gameScreen.showLoading();
		ViewUtil.show(gameScreen.findViewById(R.id.menuOpen));
		ViewUtil.hide(gameScreen.findViewById(R.id.menuClose));
	}
	
}

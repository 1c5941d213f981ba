/*
 * Level-up notice with a title and description but no tip, dismissed by a tap anywhere on the
 * guide window. Finishing hides the same refreshOreBt button that StepLV102 captures.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class StepLV101 extends BaseStep {

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		
		showTitle(gameScreen.getResources().getString(R.string.LV_TITLE101));
		showDesc(gameScreen.getResources().getString(R.string.LV_DESC101));
		hideTip();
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
		ViewUtil.hide(gameScreen.findViewById(R.id.refreshOreBt));
	}
	
}

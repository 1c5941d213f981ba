/*
 * Level notice with a title and description but no tip. When finished, it swaps the menu buttons,
 * hiding menuOpen and showing menuClose, which is the reverse of what StepLV52 does on finishing.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class StepLV51 extends BaseStep {

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		
		showTitle(gameScreen.getResources().getString(R.string.LV_TITLE51));
		showDesc(gameScreen.getResources().getString(R.string.LV_DESC51));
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
		
		ViewUtil.hide(gameScreen.findViewById(R.id.menuOpen));
		ViewUtil.show(gameScreen.findViewById(R.id.menuClose));
	}
	
}

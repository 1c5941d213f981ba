/*
 * Shows the sell confirmation alert with message and tip text from resources. Only its okBt button
 * is the target. Finishing the step empties GameData.effectTable, removing the entry that Step402
 * added.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.util.ViewUtil;

public class Step404 extends BaseStep {//确认提示
	View alertView;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		alertView = gameScreen.getViewAt(R.layout.alert_confirm);
		ViewUtil.setText(alertView.findViewById(R.id.msg),
				gameScreen.getResources().getString(R.string.DESC404));
		ViewUtil.setText(alertView.findViewById(R.id.msgTip),
				gameScreen.getResources().getString(R.string.TIP404));
		
		placeAbsolute(alertView, 60, 120);
		// Both placement calls get the same alert: placeAbsolute with 60 and 120, then
		// placeAfterDelay with 7, -35 and -15.
		placeAfterDelay(alertView, 7, -35, -15);
	}

	@Override
	protected final View getTargetView() {//目标视图为okButton
		// Reads okBt from alertView, so alertView must already be set by runStep.
		return alertView.findViewById(R.id.okBt);
	}

	@Override
	protected final void finishStep() {
		GameData.effectTable.clear();
	}
}

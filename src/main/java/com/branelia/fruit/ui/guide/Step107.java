/*
 * Updates the account bar and shows the stage alert with the DESC107 message and fixed title and
 * learn texts; the guider panel is hidden and the alert is the target.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class Step107 extends BaseStep {
	View stageAlert;

	@Override
	protected final void onEnter() {
	}

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		// Against Step106, exp rises from 0 to 50 of 100 and money from 100 to 200, while farmers
		// stay at 2/3.
		gameScreen.getAccountBar().updateBar(buildActionRequest("1,50,100,200,2,3,"));
		this.stageAlert = gameScreen.getViewAt(R.layout.alert_stage);
		TextView msg = (TextView) stageAlert.findViewById(R.id.msg);
		TextView title = (TextView) stageAlert.findViewById(R.id.title);
		TextView learn = (TextView) stageAlert.findViewById(R.id.learn);
		String s = gameScreen.getResources().getString(R.string.DESC107);
		ViewUtil.setText((View) msg, s);
		ViewUtil.setText((View) title, "完成阶段一");
		ViewUtil.setText((View) learn, "【学会种植】");
		// Placed at (20,150) base units, scaled by GameContext.density.
		this.placeAbsolute(stageAlert, 20, 150);
	}

	@Override
	protected final View getTargetView() {
		return stageAlert;
	}

	@Override
	protected final void finishStep() {
	}

}

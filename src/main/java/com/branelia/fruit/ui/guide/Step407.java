/*
 * Shows the stage-complete alert for stage four. It updates the account bar from a fixed action
 * string, then fills the alert_stage layout's message, title and learned-skill labels and places
 * the alert. The whole alert is the target, and finishing the step does nothing more.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class Step407 extends BaseStep {//阶段完成
	View alertView;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		// Uses the same pattern as Step306: a fixed comma-separated string goes through
		// buildActionRequest and then to updateBar.
		gameScreen.getAccountBar().updateBar(buildActionRequest("3,25,140,910,3,3,"));
		
		// alertView stays null until this line, which getTargetView relies on.
		alertView = gameScreen.getViewAt(R.layout.alert_stage);
		TextView msgText = (TextView) alertView.findViewById(R.id.msg);
		TextView title = (TextView) alertView.findViewById(R.id.title);
		TextView learnText = (TextView) alertView
				.findViewById(R.id.learn);

		ViewUtil.setText(msgText, gameScreen.getResources().getString(R.string.DESC407));
		ViewUtil.setText(title, "完成阶段四");
		ViewUtil.setText(learnText, "【出售果实】");
		
		placeAbsolute(alertView, 20, 150);
	}

	@Override
	protected final View getTargetView() {
		return alertView;
	}

	@Override
	protected final void finishStep() {
		
	}
}

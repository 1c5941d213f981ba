/*
 * Shows the stage-complete alert for stage two. It fills the alert_stage layout's message, title
 * and learned-skill labels, places the alert, and uses the whole alert as the target. Finishing
 * the step does nothing more.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class Step211 extends BaseStep {//阶段完成
	View alertView;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		// alertView must be set here before getTargetView is called, or that method returns null.
		alertView = gameScreen.getViewAt(R.layout.alert_stage);
		TextView msgText = (TextView) alertView.findViewById(R.id.msg);
		TextView title = (TextView) alertView.findViewById(R.id.title);
		TextView learnText = (TextView) alertView
				.findViewById(R.id.learn);
		
		ViewUtil.setText(msgText, gameScreen.getResources().getString(R.string.DESC211));
		ViewUtil.setText(title, "完成阶段二");
		ViewUtil.setText(learnText, "【收获成功】");
		
		placeAbsolute(alertView, 20, 150);
	}

	@Override
	protected final View getTargetView() {
		return alertView;
	}

	/**
	 * Left empty, so the stage alert needs no cleanup here.
	 */
	@Override
	protected final void finishStep() {
		
	}
}

/*
 * Shows the success alert with the DESC304 text after the steal, with the guider layer hidden. The
 * shared alert is the target, and the step has no entry or finish action.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class Step304 extends BaseStep {//偷果成功提示
	/**
	 * The override is empty and does not call super, so the base onEnter does not run for this
	 * step.
	 */
	@Override
	protected final void onEnter() {
	}

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		TextView msgText = (TextView) alertMsgView
				.findViewById(R.id.msg);
		ViewUtil.setText(msgText, gameScreen.getResources().getString(R.string.DESC304));
		ViewUtil.setBackgroundById(alertMsgView, R.id.face, R.drawable.msg_face_succeed);
		
		// Uses the same arguments, 75 and 150, that Step210_1 uses for this alert.
		placeAbsolute(alertMsgView, 75, 150);
	}

	@Override
	protected final View getTargetView() {
		return alertMsgView;
	}

	@Override
	protected final void finishStep() {
		
	}
}

/*
 * Guide step that gives the shared alert message view the normal face and the DESC507 text, then
 * places it at absolute position 75, 150. Because getTargetView returns alertMsgView, StepLauncher
 * moves the dismissing click to the whole guide window.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class Step507 extends BaseStep {

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
	}

	@Override
	protected final void runStep() {
		TextView msgView = (TextView) alertMsgView.findViewById(R.id.msg);
		ImageView face = (ImageView) alertMsgView.findViewById(R.id.face);
		face.setBackgroundResource(R.drawable.msg_face_normal);
		ViewUtil.setText((View) msgView, gameScreen.getResources().getString(R.string.DESC507));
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

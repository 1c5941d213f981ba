/*
 * Updates the account bar, then shows a success message in the alert view at (75, 150) base units;
 * the guider panel is hidden and the alert is the target.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class Step106 extends BaseStep {

	@Override
	protected final void onEnter() {
	}

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		// Same values as Step101 except farmers left drop from 3 to 2, giving 2/3.
		gameScreen.getAccountBar().updateBar(buildActionRequest("1,0,100,100,2,3,"));
		TextView msg = (TextView) alertMsgView.findViewById(R.id.msg);
		((ImageView) alertMsgView.findViewById(R.id.face)).setBackgroundResource(R.drawable.msg_face_succeed);
		String s = gameScreen.getResources().getString(R.string.DESC106);
		ViewUtil.setText((View) msg, s);
		this.placeAbsolute(alertMsgView, 75, 150);
	}

	@Override
	protected final View getTargetView() {
		return alertMsgView;
	}

	@Override
	protected final void finishStep() {
	}
}

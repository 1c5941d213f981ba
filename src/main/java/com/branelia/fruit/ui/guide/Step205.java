/*
 * Same as Step203 but with DESC205: the account bar shows exp 60 of 100, money 200 and farmers
 * 2/3, and the message appears in the alert view at (75, 150) base units.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class Step205 extends BaseStep {
	private TextView msgView;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		gameScreen.getAccountBar().updateBar(buildActionRequest("1,60,100,200,2,3,"));
		this.msgView = (TextView) alertMsgView.findViewById(R.id.msg);
		String s = gameScreen.getResources().getString(R.string.DESC205);
		ViewUtil.setText((View) msgView, s);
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

/*
 * Updates the account bar and shows the DESC202 message in the alert view at (75, 150) base units;
 * the guider panel is hidden.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class Step203 extends BaseStep {
	private TextView msgView;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		// Money 200 and farmers 2/3 stay as in Step107; only exp moves, from 50 to 60.
		gameScreen.getAccountBar().updateBar(buildActionRequest("1,60,100,200,2,3,"));
		this.msgView = (TextView) alertMsgView.findViewById(R.id.msg);
		String s = gameScreen.getResources().getString(R.string.DESC202);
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

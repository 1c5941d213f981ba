/*
 * Explains a successful harvest on the orchard page. It updates the account bar from a fixed
 * action string, shows the shared success alert with the DESC210 text, and on finish refreshes the
 * orchard page and resets the screen, like Step210.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.ui.friend.OrchardPage;
import com.branelia.fruit.util.ViewUtil;

public class Step210_1 extends BaseStep {//收获成功说明（果园页）
	
	/**
	 * Fetched once, when the step object is constructed.
	 */
	private OrchardPage farmWindow = (OrchardPage) GameContext.getWindow("myFarmWindow");

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		// buildActionRequest turns the fixed comma-separated string into a value, and the account
		// bar redraws from that value.
		gameScreen.getAccountBar().updateBar(buildActionRequest("1,95,100,200,3,3,"));
		
		TextView msgText = (TextView) alertMsgView.findViewById(R.id.msg);
		
		ViewUtil.setBackgroundById(alertMsgView, R.id.face, R.drawable.msg_face_succeed);
		ViewUtil.setText(msgText, gameScreen.getResources().getString(R.string.DESC210));
		
		placeAbsolute(alertMsgView, 75, 150);
	}

	@Override
	protected final View getTargetView() {
		return alertMsgView;
	}

	@Override
	protected final void finishStep() {
		// The refresh comes before the screen reset, the same order Step210 uses.
		farmWindow.refreshAll();
		gameScreen.onReset();
	}
}

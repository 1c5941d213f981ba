/*
 * Shows the shared success-message alert with the guider layer hidden. The alert is both the view
 * shown and the tap target, and finishing the step empties GameData.effectTable.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.util.ViewUtil;

public class Step209 extends BaseStep {//消息已到帐

	
	/**
	 * Looked up from alertMsgView each time runStep runs.
	 */
	private TextView msgText;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		msgText = (TextView) alertMsgView.findViewById(R.id.msg);
		
		ViewUtil.setBackgroundById(alertMsgView, R.id.face, R.drawable.msg_face_succeed);
		ViewUtil.setText(msgText, gameScreen.getResources().getString(R.string.TIPS209));
		
		placeAbsolute(alertMsgView, 50, 150);
	}

	@Override
	protected final View getTargetView() {
		return alertMsgView;
	}

	@Override
	protected final void finishStep() {
		// Drops every effect entry, including the ones that Step302 and Step402 add.
		GameData.effectTable.clear();
	}
}

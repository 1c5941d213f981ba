/*
 * Shows the result after the fruit is sold. It updates the account bar from a fixed action string,
 * refreshes the "storeWindow" page with the argument 0, and shows the shared success alert with
 * the DESC405 text. The alert is the target, and finishing the step does nothing more.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.util.ViewUtil;
import com.branelia.fruit.ui.friend.StoreWindow;

public class Step405 extends BaseStep {//出售果实后提示

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		gameScreen.getAccountBar().updateBar(buildActionRequest("2,95,120,778,3,3,"));
		
		StoreWindow window = (StoreWindow) GameContext.getWindow("storeWindow");
		// The store page is refreshed here, after Step404 has cleared the effect table, so the
		// page is redrawn without that entry.
		window.refresh(0);

		TextView msgText = (TextView) alertMsgView.findViewById(R.id.msg);
		ImageView msgFace = (ImageView) alertMsgView.findViewById(R.id.face);
		// Sets the face background straight on the ImageView, where other steps use
		// ViewUtil.setBackgroundById for the same change.
		msgFace.setBackgroundResource(R.drawable.msg_face_succeed);
		ViewUtil.setText(msgText, gameScreen.getResources().getString(R.string.DESC405));
		
		placeAbsolute(alertMsgView, 75, 200);
	}

	@Override
	protected final View getTargetView() {
		return alertMsgView;
	}

	@Override
	protected final void finishStep() {
		
	}
}

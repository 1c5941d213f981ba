/*
 * Points the guide at the friend button and, when the step is done, calls the game screen's
 * onHide.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class Step503 extends BaseStep {//点击好友
	private ImageView friendButton;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		// Looked up on the game screen itself, in the menu that Step502 toggled.
		friendButton = captureView(gameScreen.findViewById(R.id.friendBt));
		
		placeAfterDelay(friendButton, 0, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return friendButton;
	}

	@Override
	protected final void finishStep() {
		gameScreen.onHide();
	}
}

/*
 * Points the guide at the screen's steal button. When the step is done, it creates a
 * StealUserWindow showing a single user built from createSystemMessageRequest and leaves that
 * window in sharedWindows for Step302.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;
import com.branelia.fruit.ui.friend.StealUserWindow;

public class Step3011 extends BaseStep {//点击偷果按钮
	ImageView stealButton;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		stealButton = captureView(gameScreen.findViewById(R.id.stealBt));
		placeAfterDelay(stealButton, 3, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return stealButton;
	}

	@Override
	protected final void finishStep() {
		StealUserWindow win = new StealUserWindow();
		win.showSingleUser(createSystemMessageRequest());
		// Step302 reads this key and then removes it, so the two steps must run in that order.
		sharedWindows.put("stealUserListWindow", win);
	}
}

/*
 * Guides the player out of the friend's farm through the screen's back button. When the step is
 * done, the step closes the "userFarmWindow" page it fetched at construction and plays the default
 * button sound.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.util.ViewUtil;
import com.branelia.fruit.ui.friend.FriendFarmPage;

public class Step305 extends BaseStep {//点击返回
	/**
	 * Looked up when the step object is created. The window dismissed in finishStep is the one
	 * that was registered at that moment.
	 */
	FriendFarmPage userFarmWindow=(FriendFarmPage)GameContext.getWindow("userFarmWindow");
	
	private ImageView backButton;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		backButton = captureView(gameScreen.findViewById(R.id.backBt));
		// The offsets -10 and 12 match the ones Step406 uses for the same back button.
		placeAfterDelay(backButton, 0, -10, 12);
	}

	@Override
	protected final View getTargetView() {
		return backButton;
	}

	@Override
	protected final void finishStep() {
		userFarmWindow.dismiss();
		// The friend's farm closes before the button sound.
		SoundPlayer.playSound(R.raw.sfx_button_default);
	}
}

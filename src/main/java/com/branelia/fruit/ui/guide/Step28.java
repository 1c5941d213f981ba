/*
 * Guides the player back to the main game screen. The guider layer is shown with only a tip, the
 * screen's back button is captured as the target, and finishing the step plays the default button
 * sound.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.util.ViewUtil;

public class Step28 extends BaseStep {//点击返回
	
	ImageView backButton;

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		
		// The description gets an empty string, and the tip carries the whole instruction.
		showDesc("");
		showTip("点击【返回】按钮返回游戏主界面");
	}

	@Override
	protected final void runStep() {
		// The value captureView returns for backBt is both the placed view and the target.
		backButton = captureView(gameScreen.findViewById(R.id.backBt));
		placeAfterDelay(backButton, 0, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return backButton;
	}

	@Override
	protected final void finishStep() {
		SoundPlayer.playSound(R.raw.sfx_button_default);
	}
}

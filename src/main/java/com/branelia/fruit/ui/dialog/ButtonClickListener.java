/*
 * Handles a click on a dialog button by cancelling the given BaseDialog, and first plays the
 * default button sound when that dialog reports itself closeable.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.sound.SoundPlayer;

final class ButtonClickListener implements View.OnClickListener {
	final BaseDialog alert;

	ButtonClickListener(BaseDialog alert) {
		this.alert = alert;
	}

	@Override
	public void onClick(View v) {
		if (alert.isCloseable())
			SoundPlayer.playSound(R.raw.sfx_button_default);
		alert.cancel();
	}
}

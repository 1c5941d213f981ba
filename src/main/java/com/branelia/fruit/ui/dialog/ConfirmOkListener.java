/*
 * Handles the OK button for ConfirmAlert.showWithTip. It cancels the alert first, then runs the
 * optional OK callback once the cancel call has returned.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;

import com.branelia.fruit.image.Callback;

final class ConfirmOkListener implements View.OnClickListener {
	final ConfirmAlert owner;
	final Callback callback;

	ConfirmOkListener(ConfirmAlert owner, Callback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		owner.cancel();
		if (callback != null)
			callback.onComplete();
	}
}

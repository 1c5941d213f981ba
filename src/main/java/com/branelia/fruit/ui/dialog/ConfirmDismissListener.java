/*
 * Calls the cancel callback passed to ConfirmAlert.showWithTip when that alert's dialog is
 * cancelled, and skips the call when the caller passed null.
 */
package com.branelia.fruit.ui.dialog;

import android.content.DialogInterface;

import com.branelia.fruit.image.Callback;

final class ConfirmDismissListener implements DialogInterface.OnCancelListener {
	final ConfirmAlert owner;
	final Callback callback;

	ConfirmDismissListener(ConfirmAlert owner, Callback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (callback != null)
			callback.onComplete();
	}
}

/*
 * Runs the optional cancel callback given to ConfirmAlert.show when that alert's dialog is
 * cancelled. A null callback makes the cancel do nothing here.
 */
package com.branelia.fruit.ui.dialog;

import android.content.DialogInterface;

import com.branelia.fruit.image.Callback;

final class ConfirmCancelDismissListener implements DialogInterface.OnCancelListener {
	final ConfirmAlert owner;
	final Callback callback;

	ConfirmCancelDismissListener(ConfirmAlert owner, Callback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (callback != null)
			callback.onComplete();
	}
}

/*
 * Handles the OK button for ConfirmAlert.show. It dismisses the alert first, then runs the
 * optional OK callback once the dismiss call has returned.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;

import com.branelia.fruit.image.Callback;

final class ConfirmOkDismissListener implements View.OnClickListener {
	final ConfirmAlert owner;
	final Callback callback;

	ConfirmOkDismissListener(ConfirmAlert owner, Callback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		if (callback != null)
			callback.onComplete();
	}
}

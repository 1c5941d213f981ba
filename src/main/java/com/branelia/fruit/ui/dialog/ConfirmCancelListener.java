/*
 * Cancels the owning ConfirmAlert when its cancel button is pressed; showWithTip attaches it.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;

final class ConfirmCancelListener implements View.OnClickListener {
	final ConfirmAlert owner;

	ConfirmCancelListener(ConfirmAlert owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.cancel();
	}
}

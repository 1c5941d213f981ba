/*
 * Cancels the owning ConfirmAlert when its cancel button is pressed; show attaches it.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;

final class ConfirmCancelClickListener implements View.OnClickListener {
	final ConfirmAlert owner;

	ConfirmCancelClickListener(ConfirmAlert owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.cancel();
	}
}

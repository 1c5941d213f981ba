/*
 * Once the success flag completes, opens an AutoRetrieveDialog that carries the request's keepPage
 * setting.
 */
package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.image.Callback;

final class ResetSuccessCallback implements Callback {
	final ResetPasswordTask task;

	ResetSuccessCallback(ResetPasswordTask task) {
		this.task = task;
	}

	@Override
	public void onComplete() {
		new AutoRetrieveDialog(task.owner.keepPage).show();
	}
}

/*
 * Runs the result callback once when the MessageAlert's dialog is cancelled, then removes itself
 * so a later cancel does not repeat it. The callback must be non-null, which MessageAlert ensures
 * before creating this listener.
 */
package com.branelia.fruit.ui.dialog;

import android.content.DialogInterface;

import com.branelia.fruit.image.Callback;

final class MessageCancelListener implements DialogInterface.OnCancelListener {
	final MessageAlert owner;
	Callback callback;

	public MessageCancelListener(MessageAlert owner, Callback cb) {
		this.owner = owner;
		callback = cb;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		callback.onComplete();
		owner.dialog.setOnCancelListener(null);
	}
}

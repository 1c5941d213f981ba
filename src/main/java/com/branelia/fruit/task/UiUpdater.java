/*
 * Runs an Invoker's result callback on the handler thread: onSuccess when no error was set,
 * otherwise onError.
 */
package com.branelia.fruit.task;

import android.util.Log;

import com.branelia.fruit.exception.GameException;

final class UiUpdater implements Runnable {
	final Invoker invoker;
	protected GameException error;

	UiUpdater(Invoker invoker) {
		this.invoker = invoker;
		this.error = null;
	}

	public final Runnable withError(GameException ex) {
		this.error = ex;
		return this;
	}

	@Override
	public final void run() {
		try {
			if (this.error == null)
				invoker.onSuccess();
			else {
				invoker.onError(this.error);
			}
		} catch (Exception e) {
			Log.e("Exception", "Exception occur when update UI", e);
		}
		// Exceptions from either callback are logged and dropped above, so this always runs,
		// releasing locks and closing loading tips.
		invoker.after();
	}
}

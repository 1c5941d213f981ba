/*
 * Runs on the UI thread, posted by LongPressRepeater, and applies one step up or down to the
 * dialog's amount.
 */
package com.branelia.fruit.ui.dialog;

final class RepeatTick implements Runnable {

	final LongPressRepeater repeater;

	RepeatTick(LongPressRepeater repeater) {
		this.repeater = repeater;
	}

	@Override
	public final void run() {
		if (repeater.add) {
			repeater.dialog.increaseAmount();
		} else {
			repeater.dialog.decreaseAmount();
		}
	}
}

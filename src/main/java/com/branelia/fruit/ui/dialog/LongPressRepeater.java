/*
 * On its own thread, keeps posting RepeatTick to the dialog's root view every 100 ms for as long
 * as the dialog's longPressing flag stays true.
 */
package com.branelia.fruit.ui.dialog;

final class LongPressRepeater implements Runnable {
	boolean add;
	final PropDialog dialog;

	public LongPressRepeater(PropDialog dialog, boolean isAdd) {
		this.dialog = dialog;
		add = isAdd;
	}

	@Override
	public final void run() {
		// The loop ends when onTouch sees the finger lifted or cancelled, or when increaseAmount
		// reaches the affordable maximum.
		while (dialog.longPressing) {
			dialog.root.post(new RepeatTick(this));
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
		}
	}
}

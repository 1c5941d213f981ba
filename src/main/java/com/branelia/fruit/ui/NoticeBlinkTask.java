/*
 * Blinks NoticePanel.annIcon while blinking is true, hiding it for 500 ms and showing it for 1000
 * ms, and reposts itself on each tick; clearing blinking ends the chain.
 */
package com.branelia.fruit.ui;

import com.branelia.fruit.util.ViewUtil;

final class NoticeBlinkTask implements Runnable {

	final NoticePanel owner;

	NoticeBlinkTask(NoticePanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.blinking) {
			if (ViewUtil.isVisible(owner.annIcon)) {
				owner.blinkDelay = 500;
				ViewUtil.makeInvisible(owner.annIcon);
			} else {
				owner.blinkDelay = 1000;
				ViewUtil.show(owner.annIcon);
			}
			owner.annIcon.postDelayed(owner.blinkTask, owner.blinkDelay);
		}
	}
}

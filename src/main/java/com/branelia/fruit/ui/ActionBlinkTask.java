/*
 * Toggles whichever ActionPanel indicators have their flag set, then reposts itself on actionGrid,
 * so the blinking continues until the panel clears all three flags.
 */
package com.branelia.fruit.ui;

import android.view.View;

import com.branelia.fruit.util.ViewUtil;

final class ActionBlinkTask implements Runnable {

	final ActionPanel owner;

	ActionBlinkTask(ActionPanel owner) {
		this.owner = owner;
	}

	/**
	 * A visible view is hidden and the next delay becomes 500 ms, while a hidden view is shown
	 * with 1000 ms; when several views blink, the last call sets refreshDelay.
	 */
	private synchronized void blinkView(View v) {
		if (ViewUtil.isVisible(v)) {
			owner.refreshDelay = 500;
			ViewUtil.makeInvisible(v);
		} else {
			owner.refreshDelay = 1000;
			ViewUtil.show(v);
		}
	}

	@Override
	public void run() {
		if (owner.pokeActive || owner.giftActive || owner.questActive) {
			if (owner.pokeActive)
				blinkView(owner.pokeBox);
			if (owner.questActive)
				blinkView(owner.questView);
			if (owner.giftActive)
				blinkView(owner.giftView);
			owner.actionGrid.postDelayed(owner.refreshTask, owner.refreshDelay);
		}
	}
}

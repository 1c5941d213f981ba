/*
 * Replaces ScrollText.items with the current global messages under the list's lock, leaving the
 * list empty when there are none, then starts the display if ScrollText isn't already running.
 */
package com.branelia.fruit.ui;

import com.branelia.fruit.cache.GameData;

final class ScrollTextRefresher implements Runnable {

	final ScrollText scrollText;

	ScrollTextRefresher(ScrollText scrollText) {
		this.scrollText = scrollText;
	}

	@Override
	public void run() {
		synchronized (scrollText.items) {
			scrollText.items.clear();
			if (GameData.messageLog.getGlobalMessages() != null) {
				scrollText.items.addAll(GameData.messageLog.getGlobalMessages());
			}
		}
		if (!scrollText.running) {
			scrollText.showNextItem();
		}
	}
}

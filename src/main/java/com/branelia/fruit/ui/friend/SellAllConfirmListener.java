/*
 * Confirm callback for the sell-all dialog; on completion it starts a sell task for the store
 * window.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.image.Callback;

final class SellAllConfirmListener implements Callback {
	final StoreWindow store;
	final int itemCount;

	SellAllConfirmListener(StoreWindow store, int itemCount) {
		this.store = store;
		this.itemCount = itemCount;
	}

	@Override
	public final void onComplete() {
		new SellItemsTask(store).start();
	}
}

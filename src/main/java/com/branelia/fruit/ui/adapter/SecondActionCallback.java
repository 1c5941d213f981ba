/*
 * Refreshes the house list when a stop-production request completes, by notifying the owning
 * listener's adapter.
 */
package com.branelia.fruit.ui.adapter;

import com.branelia.fruit.image.Callback;

final class SecondActionCallback implements Callback {

	final SecondActionClickListener owner;

	SecondActionCallback(SecondActionClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onComplete() {
		owner.adapter.notifyDataSetChanged();
	}

}

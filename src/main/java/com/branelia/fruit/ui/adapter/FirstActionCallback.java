/*
 * Refreshes the house list once a receive request completes, by telling the owning listener's
 * adapter that its data changed.
 */
package com.branelia.fruit.ui.adapter;

import com.branelia.fruit.image.Callback;

final class FirstActionCallback implements Callback {

	final FirstActionClickListener owner;

	FirstActionCallback(FirstActionClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onComplete() {
		owner.adapter.notifyDataSetChanged();
	}

}

/*
 * Confirmation callback from UserLogPanel's delete button; onComplete empties the panel's log list
 * and adapter, then redraws the list.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.image.Callback;

final class LogClearListener implements Callback {
	final UserLogPanel owner;

	LogClearListener(UserLogPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		owner.logs.clear();
		owner.adapter.clear();
		owner.adapter.notifyDataSetChanged();
	}
}

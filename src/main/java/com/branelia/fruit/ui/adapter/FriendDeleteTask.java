/*
 * Deletes a friend through DeleteFriendInvoker and, on success, removes that friend from the
 * adapter's items and then calls the adapter's callback.
 */
package com.branelia.fruit.ui.adapter;

import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.task.DeleteFriendInvoker;

final class FriendDeleteTask extends DeleteFriendInvoker {
	final FriendListAdapter2 outer;

	FriendDeleteTask(FriendListAdapter2 outer, UserInfo friend) {
		super(friend);
		this.outer = outer;
	}

	protected void onSuccess() {
		super.onSuccess();
		this.outer.getItems().remove(getFriend());
		this.outer.callback.onComplete();
	}
}

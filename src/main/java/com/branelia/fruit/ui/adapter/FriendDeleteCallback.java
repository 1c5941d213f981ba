package com.branelia.fruit.ui.adapter;

import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.User;

/**
 * Runs after the delete confirmation and starts the delete task for that friend.
 */
final class FriendDeleteCallback implements Callback {
	final FriendListAdapter2 outer;
	final User friend;

	FriendDeleteCallback(FriendListAdapter2 outer, User friend) {
		this.outer = outer;
		this.friend = friend;
	}

	public void onComplete() {
		new FriendDeleteTask(this.outer, this.friend).start2();
	}
}

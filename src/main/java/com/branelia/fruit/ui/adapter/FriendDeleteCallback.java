/*
 * Runs the friend deletion after confirmation: onComplete starts a FriendDeleteTask for the stored
 * friend and passes along the owning adapter.
 */
package com.branelia.fruit.ui.adapter;

import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.UserInfo;

final class FriendDeleteCallback implements Callback {
	final FriendListAdapter2 outer;
	final UserInfo friend;

	FriendDeleteCallback(FriendListAdapter2 outer, UserInfo friend) {
		this.outer = outer;
		this.friend = friend;
	}

	public void onComplete() {
		new FriendDeleteTask(this.outer, this.friend).start();
	}
}

/*
 * Adds the given user as a friend through AddFriendInvoker and, after the inherited success
 * handling, redraws the owning SearchPanel's list.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.task.AddFriendInvoker;

final class AddFriendTask3 extends AddFriendInvoker {
	final SearchPanel owner;

	public AddFriendTask3(SearchPanel owner, UserInfo user) {
		super(user);
		this.owner = owner;
	}

	@Override
	protected void onSuccess() {
		super.onSuccess();
		owner.adapter.notifyDataSetChanged();
	}

}

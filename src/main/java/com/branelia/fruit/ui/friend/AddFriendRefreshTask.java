/*
 * Runs the inherited add-friend task for a user, then, after the base success handling, calls
 * refreshView on the FriendHomePage that started it.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.task.AddFriendInvoker;
import com.branelia.fruit.model.UserInfo;

final class AddFriendRefreshTask extends AddFriendInvoker {

    final FriendHomePage page;

    public AddFriendRefreshTask(FriendHomePage page, UserInfo friend) {
        super(friend);
        this.page = page;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        page.refreshView();
    }
}

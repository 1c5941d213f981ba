/*
 * Delete-friend counterpart of AddFriendRefreshTask: after the inherited success handling runs, it
 * redraws the FriendHomePage through refreshView.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.task.DeleteFriendInvoker;
import com.branelia.fruit.model.UserInfo;

final class DeleteFriendTask extends DeleteFriendInvoker {

    final FriendHomePage page;

    DeleteFriendTask(FriendHomePage page, UserInfo friend) {
        super(friend);
        this.page = page;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        page.refreshView();
    }
}

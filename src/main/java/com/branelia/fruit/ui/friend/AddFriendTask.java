/*
 * Sends a friend request for one user through AddFriendInvoker and, after the base success
 * handling, redraws the search page's adapter.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.task.AddFriendInvoker;

final class AddFriendTask extends AddFriendInvoker {

    final SearchListPage page;

    public AddFriendTask(SearchListPage page, UserInfo user) {
        super(user);
        this.page = page;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        page.adapter6.notifyDataSetChanged();
    }
}

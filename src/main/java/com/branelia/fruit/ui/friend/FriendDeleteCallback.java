/*
 * Callback passed to GameContext.showStringWith by FriendHomePage's delete button; onComplete
 * starts a DeleteFriendTask for the stored page and friend.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.image.Callback;

final class FriendDeleteCallback implements Callback {
    final FriendHomePage page;
    final UserInfo friend;

    FriendDeleteCallback(FriendHomePage page, UserInfo friend) {
        this.page = page;
        this.friend = friend;
    }

    @Override
    public void onComplete() {
        new DeleteFriendTask(page, friend).start();
    }
}

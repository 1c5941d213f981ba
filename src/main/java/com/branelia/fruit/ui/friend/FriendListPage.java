/*
 * Paged list of users linked to a given friend. setFriend stores that user, opens the page and
 * reloads. For each page, onDataLoaded fetches the whole id list from GameService.listSkills for
 * the player and the friend, loads only the current slice of users through CacheManager, and
 * reports the full id count as the total.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.ui.adapter.FriendListAdapter;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.util.ViewUtil;

import java.util.List;

public final class FriendListPage extends ListPage {

    private ViewGroup root;

    private UserInfo friend;

    private View footerView;

    @Override
    protected void initViews() {}

    @Override
    public void onDataLoaded(ResultPage pageData) throws GameException {
        List<Integer> friendIds = GameService.getInstance().listSkills(
                GameData.player.getId(), friend.getId());
        // Example: count 20, page size 10 and 25 ids give the slice 20 to 25, so 5 users with
        // total 25.
        int startIndex = pageData.getCount();
        int endIndex = startIndex + pageData.getPageSize();
        if (endIndex > friendIds.size())
            endIndex = friendIds.size();
        List<UserInfo> friends = CacheManager.loadUsers(friendIds
                .subList(startIndex, endIndex));
        pageData.setItems(friends);
        pageData.setTotal(friendIds.size());
    }

    /**
     * friend must be set before open and reloadList, because onDataLoaded reads it.
     */
    public void setFriend(UserInfo friend) {
        this.friend = friend;
        open();
        reloadList();
    }

    @Override
    public void onItemSelected(Object item) {
    }

    @Override
    protected void onClose() {
        // Hands root back to the activity before the base close runs.
        activity.bindView(root);
        super.onClose();
    }

    @Override
    protected View getRootView() {
        return root;
    }

    @Override
    protected void onOpen() {
        root = (ViewGroup) activity.getViewAt(R.layout.friend_list);
        activity.addView(root);
        ViewUtil.setTextById(root, R.id.title, "TA的好友");
        footerView = root.findViewById(R.id.footer);
        ViewUtil.hide(footerView);
        super.onOpen();
    }

    @Override
    protected ObjectAdapter createAdapter() {
        return new FriendListAdapter();
    }

    @Override
    protected int getTitleId() {
        return R.id.total;
    }
}

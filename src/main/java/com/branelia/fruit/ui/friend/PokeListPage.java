/*
 * Paged list of skills for a friend. setFriend stores the friend, takes the list
 * CacheManager.getFarmUisByType returns for type 4, sorts it in place with PokeComparator, then
 * opens and reloads; onDataLoaded serves each page as a slice of that in-memory list.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.ui.adapter.SkillListAdapter;
import com.branelia.fruit.util.ViewUtil;

import java.util.Collections;
import java.util.List;

public final class PokeListPage extends ListPage {

    private ViewGroup root;

    private UserInfo friend;

    private TextView nickNameText;

    private ObjectAdapter skillAdapter;

    private List pokes;

    @Override
    protected void initViews() {
    }

    @Override
    public void onDataLoaded(ResultPage pageData) {
        // Example: count 10, page size 10 and 14 pokes give the slice 10 to 14, so 4 items with
        // total 14.
        int startIndex = pageData.getCount();
        int endIndex = startIndex + pageData.getPageSize();
        if (endIndex > pokes.size())
            endIndex = pokes.size();
        pageData.setItems(pokes.subList(startIndex, endIndex));
        pageData.setTotal(pokes.size());
    }

    /**
     * friend and pokes must be set before open and reloadList, since onOpen shows the friend's
     * nickname and onDataLoaded slices pokes.
     */
    public void setFriend(UserInfo friend) {
        this.friend = friend;
        pokes = CacheManager.getFarmUisByType((byte) 4);
        Collections.sort(pokes, new PokeComparator(this));
        open();
        reloadList();
    }

    @Override
    public void onItemSelected(Object item) {
    }

    @Override
    protected void onClose() {
        activity.bindView(root);
        super.onClose();
    }

    @Override
    protected View getRootView() {
        return root;
    }

    @Override
    protected void onOpen() {
        root = (ViewGroup) activity.getViewAt(R.layout.poke_list);
        activity.addView(root);
        nickNameText = (TextView) root.findViewById(R.id.nickName);
        super.onOpen();
        ViewUtil.setText((View) nickNameText, (Object) friend.getNickname());
    }

    @Override
    protected ObjectAdapter createAdapter() {
        // Keeps the adapter in skillAdapter as well as returning it.
        return skillAdapter = new SkillListAdapter(friend);
    }
}

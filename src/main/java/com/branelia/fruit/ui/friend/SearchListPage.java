/*
 * Lists players found by the device's location grid cell and lets the user add them or open their
 * profiles. onDataLoaded turns the location into a cell id and requests one page. fillList appends
 * new results, advances the paging counters and toggles the empty view.
 */
package com.branelia.fruit.ui.friend;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.ui.adapter.SearchListAdapter;
import com.branelia.fruit.util.ItemListUtil;
import com.branelia.fruit.util.ViewUtil;

import java.util.List;

/**
 * @className SearchListPage
 * @description 自己搜索列表
 */

public class SearchListPage extends ListPage implements View.OnClickListener {
    private ViewGroup rootView;

    ObjectAdapter adapter6 = new SearchListAdapter(this);

    @Override
    protected void initViews() {

    }

    @Override
    public void onDataLoaded(ResultPage resultPage) throws GameException {
        Location location = activity.getLocation();
        // Both coordinates are scaled to millionths of a degree and truncated to int.
        int latitude = (int) (location.getLongitude() * 1E6);
        int longitude = (int) (location.getLatitude() * 1E6);

        // Converting back to degrees and multiplying by 3600 gives arc-seconds, and dividing by 4
        // below makes 4-arc-second cells. For example, 10.0 degrees becomes 36000 and then 9000.
        int googleX = (int) (latitude / 1000000f * 3600);
        int googleY = (int) (longitude / 1000000f * 3600);
        long cellId;
        cellId = googleX / 4;
        cellId = cellId << 32;
        googleY = googleY / 4;
        // The first value goes in the high 32 bits and the second in the low 32. The mask stops a
        // negative second value, sign-extended to long, from overwriting the high bits.
        cellId = cellId | (googleY & 0xFFFFFFFFL);
        GameService.getInstance()
                .pushUpdate(GameData.player.getId(), cellId, resultPage);

    }

    @Override
    public void onItemSelected(Object el) {

    }

    @Override
    protected void onClose() {
        activity.bindView(rootView);
        super.onClose();
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Override
    protected void onOpen() {
        rootView = (ViewGroup) activity.getViewAt(R.layout.search_list);
        activity.addView(rootView);
        super.onOpen();
    }

    @Override
    protected ObjectAdapter createAdapter() {
        return adapter6;
    }

    @Override
    protected void fillList() {

        List<UserInfo> list = pageData.getItems();
        int low = 0;
        if (list != null && list.size() != 0) {
            // low keeps the raw result size before users already in the adapter are filtered out,
            // so paging depends on what the server returned.
            low = list.size();
            ItemListUtil.removeItemsIn(list, adapter6.getItems());
            adapter6.addAll(list);
            adapter6.notifyDataSetChanged();
        }

        // 翻页
        pageData.addCount(pageData.getPageSize());
        pageData.clearItems();
        // A short page ends paging by setting total to the count, while a full page sets total to
        // Integer.MAX_VALUE and keeps paging open. For example, page size 20 with 12 results
        // stops.
        if (low < pageData.getPageSize()) {
            pageData.setTotal(pageData.getCount());
        } else {
            pageData.setTotal(Integer.MAX_VALUE);
        }

        if (adapter6.getItems().size() == 0) {
            ViewUtil.hideById(rootView, R.id.listView);
            ViewUtil.showById(rootView, R.id.emptyShow);
        } else {
            ViewUtil.showById(rootView, R.id.listView);
            ViewUtil.hideById(rootView, R.id.emptyShow);
        }

    }

    public void reloadIfLocated() {
        if (isVisible()) {
            return;
        }
        // A location is required because onDataLoaded reads it; when the page is already visible,
        // nothing is reloaded.
        if (activity.getLocation() == null) {
            activity.setStatusText("请等待定位");
        } else {
            open();
            reloadList();
            ViewUtil.hideById(rootView, R.id.emptyShow);
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof Button) {
            if (v.getId() == R.id.add_friend) {
                AddFriendTask ivT = new AddFriendTask(this,
                        (UserInfo) v.getTag());
                ivT.start();
            }
        } else {
            // A click on a row reads the UserInfo from the tag of its add_friend button.
            View view = v.findViewById(R.id.add_friend);
            UserInfo userInfo = (UserInfo) view.getTag();
            activity.showUserInfo(userInfo);
        }
    }

}

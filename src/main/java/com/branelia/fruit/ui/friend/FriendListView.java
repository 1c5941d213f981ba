package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.ui.adapter.FriendListAdapter2;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.util.ViewUtil;

/**
 * The player's own friend list. MainActivity makes it once and reopens it with onUserChanged.
 * Unlike FriendListPage, which lists another player's friends, it pages through
 * GameData.unlockedIds, keeps the footer with the search button, and its rows offer chat, poke,
 * info and delete (FriendListAdapter2, which calls back here after a delete).
 */
public final class FriendListView extends ListPage implements View.OnClickListener, Callback {

	private ViewGroup root;

	private View searchButton;

	@Override
	protected void initViews() {
		root = (ViewGroup) activity.getViewAt(R.layout.friend_list);
		activity.addView(root);
		// Kept hidden until the first open; show() makes it visible.
		ViewUtil.hide(root);
		ViewUtil.setTextById(root, R.id.title, "我的好友");
		searchButton = root.findViewById(R.id.search);
		searchButton.setOnClickListener(this);
	}

	/**
	 * Opens the list for the player and loads it from the first page.
	 */
	public void onUserChanged(UserInfo player) {
		open();
		reloadList();
	}

	@Override
	public void onDataLoaded(ResultPage page) throws GameException {
		GameData.fillPage(page);
	}

	@Override
	public void onItemSelected(Object item) {
	}

	@Override
	protected View getRootView() {
		return root;
	}

	@Override
	protected ObjectAdapter createAdapter() {
		return new FriendListAdapter2(this);
	}

	@Override
	protected int getTitleId() {
		return R.id.total;
	}

	/**
	 * A friend was deleted: the adapter has dropped the row, so the count follows unlockedIds.
	 */
	@Override
	public void onComplete() {
		setTitleCount(GameData.unlockedIds.size());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			activity.showSearchOptions();
		}
	}
}

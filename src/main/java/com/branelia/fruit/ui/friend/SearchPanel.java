/*
 * Searches for players by an ItemStats condition and pages the results into a SearchListAdapter
 * whose rows carry an add-friend button. onDataLoaded passes the condition and the page to
 * GameService.pushItemUpdate. fillList appends each returned page, advances the paging count and
 * shows either the list or an empty view. showResult and setSearchCondition both store a
 * condition, open the panel and reload.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.ItemStats;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.ui.adapter.SearchListAdapter;
import com.branelia.fruit.ui.dialog.PhoneNotFoundAlert;
import com.branelia.fruit.util.ItemListUtil;
import com.branelia.fruit.util.ViewUtil;

import java.util.List;

public final class SearchPanel extends ListPage

implements OnClickListener {

	private ViewGroup root;

	/**
	 * Created in createAdapter; AddFriendTask3 redraws it after a friend is added.
	 */
	ObjectAdapter adapter;

	private ItemStats searchCondition;

	@Override
	protected void initViews() {
	}

	@Override
	public void onDataLoaded(ResultPage pageData) throws GameException {
		// A blank condition is created on demand when none has been set.
		if (searchCondition == null) {
			searchCondition = new ItemStats();
		}
		GameService.getInstance().pushItemUpdate(GameData.player.getId(),
				searchCondition, pageData);
	}

	public void showResult(UserInfo user) {
		open();
		ViewUtil.hideById(root, R.id.emptyShow);
		byte tab = 0;
		byte slot = 0;
		// This condition uses zero for rarity, category, slot and tier and the literal "a" for the
		// text fields. After the reload, the given user is added straight to the adapter.
		ItemStats cri = new ItemStats();
		cri.setRarity(tab);
		cri.setCategory((byte) 0);
		cri.setSlot(slot);
		cri.setTier(tab);
		cri.setTitle("a");
		cri.setDescription("a");
		cri.setIconName("a");
		searchCondition = cri;
		reloadList();
		adapter.addItem(user);
		adapter.notifyDataSetChanged();
	}

	public void setSearchCondition(ItemStats cri) {
		searchCondition = cri;
		open();
		reloadList();
		// Both views are hidden right after the reload; fillList decides which one to show again.
		ViewUtil.hideById(root, R.id.listView);
		ViewUtil.hideById(root, R.id.emptyShow);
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
		root = (ViewGroup) activity.getViewAt(R.layout.search_list);
		activity.addView(root);
		super.onOpen();
	}

	@Override
	protected ObjectAdapter createAdapter() {
		adapter = new SearchListAdapter(this);
		return adapter;
	}

	@Override
	protected void fillList() {
		List list = pageData.getItems();
		int entityCount = 0;
		if (list != null && list.size() != 0) {
			entityCount = list.size();
			// The new page and the items already shown are passed to ItemListUtil.removeItemsIn
			// before the page is appended.
			ItemListUtil.removeItemsIn(list, adapter.getItems());
			adapter.addAll(list);
			adapter.notifyDataSetChanged();
		}
		// The count advances by a full page even when fewer items came back. A short page, for
		// example 7 of 10, sets total to the count so total no longer exceeds it; a full page sets
		// total to Integer.MAX_VALUE so paging stays open.
		pageData.addCount(pageData.getPageSize());
		pageData.clearItems();
		if (entityCount < pageData.getPageSize()) {
			pageData.setTotal(pageData.getCount());
		} else {
			pageData.setTotal(Integer.MAX_VALUE);
		}
		if (adapter.getItems().size() == 0) {
			// The not-found alert appears only when the condition's description holds non-blank
			// text, and that text is passed to the alert.
			String numberStr = searchCondition.getDescription();
			boolean checkPhone = numberStr == null
					|| numberStr.trim().length() == 0;
			if (!checkPhone) {
				new PhoneNotFoundAlert(searchCondition.getDescription())
						.showDialog();
			}
			ViewUtil.hideById(root, R.id.listView);
			ViewUtil.showById(root, R.id.emptyShow);
		} else {
			ViewUtil.showById(root, R.id.listView);
			ViewUtil.hideById(root, R.id.emptyShow);
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof Button) {
			if (v.getId() == R.id.add_friend) {
				// The button's tag carries the row's UserInfo, and AddFriendTask3 redraws the list
				// when the add succeeds.
				UserInfo user = (UserInfo) v.getTag();
				new AddFriendTask3(this, user).start();
			}
		} else {
			// A click on a row finds the add-friend button inside it and uses the UserInfo stored
			// in that button's tag.
			View btn = v.findViewById(R.id.add_friend);
			activity.showUserHome((UserInfo) btn.getTag());
		}
	}

}

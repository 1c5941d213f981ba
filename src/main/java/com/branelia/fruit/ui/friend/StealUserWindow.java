/*
 * Shows a paged list of users in two tabs: friends, loaded page by page from the player's unlocked
 * id list, and nearby strangers, fetched by a location grid cell. Each tab has its own page state
 * and user cache. onDataLoaded clears a tab's flag, so a later tab switch refills that tab from
 * its cache. fillList appends each loaded page to both the adapter and the active tab's cache.
 */
package com.branelia.fruit.ui.friend;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.branelia.fruit.Dimens;
import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.ui.adapter.StealUserAdapter;
import com.branelia.fruit.util.ItemListUtil;
import com.branelia.fruit.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友页面
 * 
 */
public final class StealUserWindow extends ListPage implements View.OnClickListener {
	private ImageButton[] tabButtons;
	private ViewGroup contentView;
	private ResultPage friendData;
	private ResultPage strangerData;// 陌生人
	private List friendUsers;// 好友列表用户信息缓存
	private List strangerUsers;// 陌生人列表用户信息缓存
	private boolean friendLoaded = false;// 好友页加载标记
	private boolean strangerLoaded = false;// 路人页加载标记
	private int[] tabBackgrounds = new int[] { R.drawable.button_bg,
			R.drawable.button_bg_press };
	private int[] tabIcons = new int[] { R.drawable.haoyou, R.drawable.fujin };
	private StealUserAdapter listAdapter = new StealUserAdapter();
	private UserInfo selectedUser;
	/**
	 * Selects which page and cache fillList and onDataLoaded use: 0 for friends, 1 for strangers.
	 */
	private int tabIndex = 0;

	@Override
	protected final void initViews() {
	}

	@Override
	public final void onDataLoaded(ResultPage data) throws GameException {
		if (tabIndex == 0) {// 好友
			// 本地好友
			UserInfo player = GameData.player;
			// The total is the size of the local id list, and count is the offset of the next
			// page.
			data.setTotal(GameData.unlockedIds.size());
			int start = data.getCount();
			int end = data.getPageSize() + start;
			// Both ends are clamped to the total; for example, total 25, count 20 and page size 10
			// give start 20 and end 25, so ids 20 to 24 are queried.
			if (start > data.getTotal()) {
				start = data.getTotal();
			}
			if (end > data.getTotal()) {
				end = data.getTotal();
			}
			if (start == end) {// 已没有数据可取
				data.setItems(new ArrayList());
				
			} else {
				List items = GameService.getInstance().batchQuery(player.getId(),
						GameData.unlockedIds.subList(start, end));
				data.setItems(items);
			}
			// Cleared so that switching back to this tab shows the cached users instead of
			// querying again.
			friendLoaded = false;
		} else {// 路人
			Location current = activity.getLocation();
			// 将经纬度按每4角秒划分网格
			int longitude = (int) (current.getLongitude() * 1E6);
			int latitude = (int) (current.getLatitude() * 1E6);
			long bucket = (int) (longitude / 1E6f * 3600f);
			bucket = (bucket / 4) << 32;
			int bucket1 = (int) (latitude / 1E6f * 3600f);
			// The mask stops a negative latitude cell from sign-extending over the longitude half.
			bucket |= (bucket1 / 4) & 0xFFFFFFFFL;
			GameService.getInstance().pushUpdate(GameData.player.getId(), bucket, data);
			data.getItems().remove(GameData.player);
			strangerLoaded = false;
		}
	}

	/**
	 * Opens the window showing only the given user, with fresh empty page state and caches and the
	 * stranger tab button highlighted.
	 */
	public final void showSingleUser(UserInfo singleUser) {
		friendData = new ResultPage();
		strangerData = new ResultPage();
		friendUsers = new ArrayList();
		strangerUsers = new ArrayList();
		strangerLoaded = true;
		friendLoaded = true;
		open();
		ViewUtil.updateImageButtons(tabButtons, tabIcons, tabBackgrounds, 1,
				Dimens.cellOffsetA, Dimens.cellOffsetB);
		pageData = new ResultPage();
		List list = new ArrayList();
		list.add(singleUser);
		setTitleCount(list.size());
		listAdapter.addAll(list);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onItemSelected(Object item) {
		if (item != null) {
			selectedUser = (UserInfo) item;
			if (GameData.player.equals(selectedUser)) {
				activity.setTime(0L);
			} else {
				activity.showUserFarm(selectedUser, 0L);
			}
		}
	}

	@Override
	protected final void onClose() {
		friendData = null;
		strangerData = null;
		friendUsers = null;
		strangerUsers = null;
		selectedUser = null;
		activity.bindView(contentView);
		super.onClose();
	}

	@Override
	protected final View getRootView() {
		return contentView;
	}

	@Override
	protected final void onOpen() {
		// The layout is fetched and the tab buttons are wired on each open, before the base class
		// finishes opening.
		contentView = (ViewGroup) activity.getViewAt(R.layout.steal_user_list);
		activity.addView(contentView);
		tabButtons = new ImageButton[2];
		tabButtons[0] = (ImageButton) contentView.findViewById(R.id.friend);
		tabButtons[0].setOnClickListener(this);
		tabButtons[1] = (ImageButton) contentView.findViewById(R.id.stranger);
		tabButtons[1].setOnClickListener(this);
		super.onOpen();
	}

	@Override
	protected final ObjectAdapter createAdapter() {
		return listAdapter;
	}

	@Override
	protected final void fillList() {
		List items = pageData.getItems();
		setTitleCount(pageData.getTotal());
		if (!(items == null || items.size() == 0)) {
			// 数据去重
			ItemListUtil.removeItemsIn(items, listAdapter.getItems());
			listAdapter.addAll(items);
		}
		listAdapter.notifyDataSetChanged();
		// The offset advances by the full page size even when fewer items came back.
		pageData.addCount(pageData.getPageSize());
		pageData.clearItems();
		// 加入缓存
		List cacheList = friendUsers;
		if (tabIndex == 1) {
			cacheList = strangerUsers;
		}
		if (!(items == null || items.size() == 0)) {
			cacheList.addAll(items);
		}
	}

	/**
	 * Ignored while the window is visible, and refused until a location is known, because the
	 * stranger tab builds its grid cell from that location. The friends tab opens first when any
	 * unlocked ids exist; otherwise the strangers tab opens.
	 */
	public final void startLoad() {
		if (isVisible()) {
			return;
		}
		if (activity.getLocation() == null) {
			activity.setStatusText("请等待定位");
			return;
		}
		friendData = new ResultPage();
		strangerData = new ResultPage();
		friendUsers = new ArrayList();
		strangerUsers = new ArrayList();
		strangerLoaded = true;// 为true时重新加载数据
		friendLoaded = true;
		open();
		if (GameData.unlockedIds != null && GameData.unlockedIds.size() != 0) {
			switchTab(0);
		} else {
			switchTab(1);
		}
	}

	private void switchTab(int tabIndex) {
		this.tabIndex = tabIndex;
		ViewUtil.updateImageButtons(tabButtons, tabIcons, tabBackgrounds, tabIndex,
				Dimens.cellOffsetA, Dimens.cellOffsetB);
		if (tabIndex == 0) {
			pageData = friendData;
			// A true flag starts a fresh load; otherwise the adapter is refilled from the tab's
			// cache.
			if (friendLoaded) {
				listAdapter.clear();
				new ListLoadTask(this).start();
			} else {
				listAdapter.clear();
				listAdapter.addAll(friendUsers);
				listAdapter.notifyDataSetChanged();
			}
		} else {
			pageData = strangerData;
			if (strangerLoaded) {
				listAdapter.clear();
				new ListLoadTask(this).start();
			} else {
				// 先去检索缓存
				listAdapter.clear();
				listAdapter.addAll(strangerUsers);
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected final void reloadList() {
		listAdapter.clear();
		new ListLoadTask(this).start();
	}

	@Override
	public final void onClick(View v) {
		for (int i = 0; i < tabButtons.length; ++i) {
			if (v == tabButtons[i]) {
				SoundPlayer.playSound(R.raw.sfx_window_open);
				switchTab(i);
				listAdapter.setStealMode(i);
				break;
			}
		}
	}
}

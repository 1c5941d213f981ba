/*
 * Shows a ranking that the player sorts by one of four keys and filters by one of three scopes:
 * friends, same city or all. The friend scope is sorted and paged locally from GameData.rawEntries
 * with the player's own entry added, while the other two scopes hand paging to
 * GameService.setFlags. fillList then shows the player's rank, either from getRankPoints for the
 * server scopes or from a FindMyRankThread that scans the sorted friend list and posts back
 * through handler. applyFilter stores the filter, restyles both button rows and reloads.
 */
package com.branelia.fruit.ui.friend;

import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.branelia.fruit.Dimens;
import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.ItemData;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.ui.adapter.RankListAdapter;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class RankListPanel extends ListPage implements OnClickListener {

	/**
	 * Layout inflated in onOpen; FindMyRankThread and ShowRankRunnable read views from it
	 * directly.
	 */
	ViewGroup root;
	private ImageButton[] levelButtons;
	private Button[] scopeButtons;
	View rankDesc;
	/**
	 * Zero-based index of the player in GameData.rawEntries, written by FindMyRankThread and shown
	 * plus one by ShowRankRunnable.
	 */
	int myRank;

	/**
	 * sortType indexes levelButtons by the LEVEL to REGARDS constants, and scope indexes
	 * scopeButtons by FRIEND, LOCAL and ALL; both start at 0.
	 */
	private int sortType = 0;
	private int scope = 0;

	private static final byte LEVEL_BTNUM = 0;
	private static final byte FORTUNE_BTNUM = 1;
	private static final byte SCORE_BTNUM = 2;
	private static final byte REGARDS_BTNUM = 3;

	private static final byte FRIEND_BTNUM = 0;
	private static final byte LOCAL_BTNUM = 1;
	private static final byte ALL_BTNUM = 2;

	private RankListAdapter adapter = new RankListAdapter();

	/**
	 * Bound to the thread that builds the panel; FindMyRankThread posts through it so the rank
	 * views are changed on that thread.
	 */
	Handler handler = new Handler();

	private int[] levelBgs = new int[] { R.drawable.button_bg,
			R.drawable.button_bg_press };
	private int[] scopeBgs = new int[] { R.drawable.btn_bg,
			R.drawable.btn_bg_press };
	private int[] levelIcons = new int[] { R.drawable.dengji,
			R.drawable.caifu, R.drawable.chengjiu, R.drawable.meili };
	private String[] scopeLabels = new String[] { "好友", "同城", "全部" };
	private int[][] scopeColors = new int[][] { { 0xFFFCE9CB, 18 },
			{ 0xFFE4BC76, 15 } };

	private void applyFilter(int sortType, int scope) {
		this.sortType = sortType;
		this.scope = scope;
		ViewUtil.updateImageButtons(levelButtons, levelIcons, levelBgs, this.sortType,
				Dimens.cellOffsetA, Dimens.cellOffsetB);
		ViewUtil.updateButtons(scopeButtons, scopeBgs, scopeLabels,
				this.scope, scopeColors);
		reloadList();
	}

	/**
	 * Packs the player's stats into the fields the comparators read: quality holds level,
	 * durability holds money, level holds rmb, count holds exp and maxCount holds regards. Each
	 * call builds a new object, so the contains check in onDataLoaded depends on how ItemData
	 * compares for equality.
	 */
	private static ItemData buildSelfRank() {
		ItemData self = new ItemData();
		self.setQuality(GameData.player.getLevel());
		self.setDurability(GameData.player.getMoney());
		self.setLevel(GameData.player.getRmb());
		self.setCount(GameData.player.getExp());
		self.setMaxCount(GameData.player.getRegards());
		self.setSellPrice(GameData.player.getMoney());
		self.setItemId(GameData.player.getId());
		return self;
	}

	/**
	 * 登场时，重置为：同城-等级排行
	 */
	public void locateAndShow() {
		// Acts only while the panel is hidden, and opening waits for a location because the
		// starting filter is the same-city scope.
		if (!isVisible()) {
			if (activity.getLocation() == null) {
				activity.setStatusText("请等待定位");
			} else {
				open();
				applyFilter(LEVEL_BTNUM, LOCAL_BTNUM);
			}
		}
	}

	@Override
	protected void initViews() {
	}

	@Override
	public void onDataLoaded(ResultPage pageData) throws GameException {
		if (scope == FRIEND_BTNUM) {
			// The player's own entry is added so that friend ranks include them; nothing is added
			// when an equal entry is already present.
			if (!GameData.rawEntries.contains(buildSelfRank())) {
				GameData.rawEntries.add(buildSelfRank());
			}
			int sort = sortType;
			if (!GameData.rawEntries.isEmpty()) {
				// The comparator is picked by sortType; any value other than 0, 1 or 2 falls
				// through to the regards order.
				Comparator comparator = null;
				if (sort == LEVEL_BTNUM) {
					comparator = new RankByLevelComparator(this);
				} else if (sort == FORTUNE_BTNUM) {
					comparator = new RankByFortuneComparator(this);
				} else if (sort == SCORE_BTNUM) {
					comparator = new RankByScoreComparator(this);
				} else {
					comparator = new RankByRegardsComparator(this);
				}
				Collections.sort(GameData.rawEntries, comparator);
			}
			// from is how many entries were already loaded, and to is clamped to the list size.
			// For example, with 23 entries, count 20 and page size 10, the page is entries 20 to
			// 22; with count 30, from exceeds to and the page is empty.
			int from = pageData.getCount();
			int to = from + pageData.getPageSize();
			if (to > GameData.rawEntries.size()) {
				to = GameData.rawEntries.size();
			}
			if (from > to) {
				pageData.setItems(new ArrayList());
				pageData.setTotal(GameData.rawEntries.size());
			} else {
				// Before the slice is handed over, each entry on the page gets its name, money,
				// level and location code from the user cache.
				for (ItemData itemData : (List<ItemData>) GameData.rawEntries.subList(
						from, to)) {
					try {
						UserInfo user = CacheManager.userCache
								.getItem(itemData.getItemId());
						itemData.setName(user.getNickname());
						itemData.setSellPrice(user.getMoney());
						itemData.setMinLevel(user.getLevel());
						itemData.setTimestamp(user.getLocationCode());
					} catch (GameException e) {
						// the entry stays as it is when the user can't be loaded
					}
				}
				// subList returns a view backed by rawEntries, so the page items are the same
				// objects that were just updated.
				pageData.setItems(GameData.rawEntries.subList(from, to));
				pageData.setTotal(GameData.rawEntries.size());
			}
		} else if (scope == LOCAL_BTNUM || scope == ALL_BTNUM) {
			// Server scopes: scope - 1 maps LOCAL 1 to 0 and ALL 2 to 1. pageData is passed on
			// together with the player's province and city.
			GameService.getInstance().setFlags(GameData.player.getId(),
					(byte) sortType, (byte) (scope - 1),
					GameData.player.getProvince(), GameData.player.getCity(),
					pageData);
		}
	}

	@Override
	public void onItemSelected(Object item) {
		// Only the id is copied into a new UserInfo before that user's home is opened.
		ItemData item1 = (ItemData) item;
		UserInfo user = new UserInfo();
		user.setId(item1.getItemId());
		activity.showUserHome(user);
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
		root = (ViewGroup) activity.getViewAt(R.layout.rank_list);
		activity.addView(root);
		// Both button arrays are indexed by the BTNUM constants, so the slots assigned here must
		// line up with the sortType and scope values.
		levelButtons = new ImageButton[4];
		levelButtons[LEVEL_BTNUM] = (ImageButton) root.findViewById(R.id.levelBt);
		levelButtons[LEVEL_BTNUM].setOnClickListener(this);
		levelButtons[FORTUNE_BTNUM] = (ImageButton) root.findViewById(R.id.fortuneBt);
		levelButtons[FORTUNE_BTNUM].setOnClickListener(this);
		levelButtons[SCORE_BTNUM] = (ImageButton) root.findViewById(R.id.scoreBt);
		levelButtons[SCORE_BTNUM].setOnClickListener(this);
		levelButtons[REGARDS_BTNUM] = (ImageButton) root.findViewById(R.id.regardsBt);
		levelButtons[REGARDS_BTNUM].setOnClickListener(this);

		scopeButtons = new Button[3];
		scopeButtons[ALL_BTNUM] = (Button) root.findViewById(R.id.allBt);
		scopeButtons[ALL_BTNUM].setOnClickListener(this);
		scopeButtons[LOCAL_BTNUM] = (Button) root.findViewById(R.id.localBt);
		scopeButtons[LOCAL_BTNUM].setOnClickListener(this);
		scopeButtons[FRIEND_BTNUM] = (Button) root.findViewById(R.id.friendsBt);
		scopeButtons[FRIEND_BTNUM].setOnClickListener(this);
		rankDesc = root.findViewById(R.id.rankDesc);
		// The two friend-rank views start hidden; fillList and FindMyRankThread decide when they
		// appear.
		ViewUtil.hide(root.findViewById(R.id.textfd));
		ViewUtil.hide(root.findViewById(R.id.numberstrs));
		super.onOpen();
	}

	@Override
	protected ObjectAdapter createAdapter() {
		return adapter;
	}

	@Override
	protected void fillList() {
		super.fillList();
		// These views are hidden at the start of every fill, so a rank shown for the friend scope
		// does not stay visible under another scope.
		ViewUtil.hide(root.findViewById(R.id.textfd));
		ViewUtil.hide(root.findViewById(R.id.numberstrs));
		if (scope == LOCAL_BTNUM || scope == ALL_BTNUM) {
			// The shown rank is getRankPoints() + 1, so 0 displays as 1. Values below 100 get the first
			// message.
			if (GameData.player.getRankPoints() < 100) {
				ViewUtil.setText(rankDesc, "恭喜你，你的排名是第");
			} else {
				ViewUtil.setText(rankDesc, "革命尚未成功！你的排名是第");
			}
			ViewUtil.setRichText(root.findViewById(R.id.numberstr),
					TextFormatter
							.buildNumberIcons(GameData.player.getRankPoints() + 1));
		} else {
			// Friend scope: the rank is found on a separate thread by scanning the sorted list for
			// the player's id.
			Thread vt = new FindMyRankThread(this);
			vt.start();
		}
	}

	@Override
	public void onClick(View v) {
		// A click on the already-selected sort or scope button plays the sound and returns without
		// reloading.
		for (int i = 0; i < levelButtons.length; i++) {
			if (v == levelButtons[i]) {
				SoundPlayer.playSound(R.raw.sfx_window_open);
				if (sortType == i) {
					return;
				}
				sortType = i;
				break;
			}
		}
		for (int i = 0; i < scopeButtons.length; i++) {
			if (v == scopeButtons[i]) {
				SoundPlayer.playSound(R.raw.sfx_window_open);
				if (scope == i) {
					return;
				}
				scope = i;
				break;
			}
		}
		// A view that matches neither loop still reaches this call and re-applies the current
		// filter.
		applyFilter(sortType, scope);
		adapter.setDisplay(scope, sortType);
	}
}

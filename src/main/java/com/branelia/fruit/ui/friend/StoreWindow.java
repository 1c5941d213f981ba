/*
 * Shows the player's storage as a grid with four tabs (fruit, seeds, tools and decorations), each
 * built from item kinds in the shared inventory. selectTab records the tab, highlights its button
 * and sets the footer; showTab then purges depleted kinds and refills that tab's adapter. The
 * fruit tab also shows the total worth and leads either to selling everything or to a lock grid
 * whose choices LockItemsTask sends. onComplete prunes items whose count has reached zero and
 * refreshes the capacity and worth text.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.branelia.fruit.Dimens;
import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.Inventory;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.ui.adapter.DecoGridAdapter;
import com.branelia.fruit.ui.adapter.LockGridAdapter;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.ui.adapter.StoreGridAdapter;
import com.branelia.fruit.ui.adapter.ToolGridAdapter;
import com.branelia.fruit.ui.guide.UIChecker;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 仓库（果实|种子|道具|装饰）
 * 
 */
public final class StoreWindow extends MapPanel implements View.OnClickListener,
		Callback {
	private ViewGroup rootView;
	private ImageButton[] tabButtons;
	private GridView tabContent;
	private StoreGridAdapter fruitAdapter;
	private DecoGridAdapter decorAdapter;
	LockGridAdapter lockedAdapter;
	private ToolGridAdapter toolAdapter;
	private ViewGroup footer;
	private TextView totalWorthView;
	/**
	 * Button reference to start selling items
	 */
	private Button sellAllButton;
	/**
	 * Button that starts lock command
	 */
	private Button lockButton;
	private Button goShopButton;
	private Button goLockButton;
	private int[] tabIcons = new int[] { R.drawable.guoshi,
			R.drawable.zhongzi_btn, R.drawable.daoju, R.drawable.zhuangshi, };
	private int[] tabBackgrounds = new int[] { R.drawable.button_bg,
			R.drawable.button_bg_press, };
	/**
	 * -1 means no tab has been chosen yet; show and onOpen fall back to tab 0.
	 */
	private int currentTab = -1;

	/**
	 * Swaps the grid for the empty-state view when the adapter holds nothing, and swaps back
	 * otherwise.
	 */
	private void updateEmptyState(ObjectAdapter adapter) {
		if (adapter.isEmpty()) {
			ViewUtil.hide(tabContent);
			ViewUtil.showById(rootView, R.id.emptyShow);
		} else {
			ViewUtil.show(tabContent);
			ViewUtil.hideById(rootView, R.id.emptyShow);
		}
	}

	/**
	 * Unlike showTab, this also stores the tab and resets the footer, which undoes the lock-only
	 * footer set up for the lock grid.
	 */
	final void selectTab(int tabIndex) {
		this.currentTab = tabIndex;
		ViewUtil.updateImageButtons(tabButtons, tabIcons, tabBackgrounds, tabIndex,
				Dimens.cellOffsetA, Dimens.cellOffsetB);
		// Only the fruit tab shows the footer view with id ore; the other tabs show only the shop
		// button.
		if (tabIndex == 0)
			ViewUtil.showOnly(footer, R.id.ore);
		else
			ViewUtil.showOnly(footer, R.id.goShop);
		showTab(tabIndex);
	}

	final void showTab(int tabIndex) {
		Inventory effectTable = GameData.effectTable;
		switch (tabIndex) {
		case 0: // fruit - 果实
		{
			// Kinds 4 and 5 together form the fruit tab, but the worth text sums only kind four.
			effectTable.removeDepleted(4);
			effectTable.removeDepleted(5);
			fruitAdapter.clear();
			fruitAdapter.addAll(effectTable.getKindFourItems());
			fruitAdapter.addAll(effectTable.getKindFiveItems());
			fruitAdapter.fillPlaceholders();
			tabContent.setAdapter(fruitAdapter);
			tabContent.setPadding(0, 0, 0, 0);
			fruitAdapter.notifyDataSetChanged();
			updateEmptyState(fruitAdapter);
			// An empty fruit tab hides the worth text and the footer.
			if (fruitAdapter.isEmpty()) {
				ViewUtil.hide(totalWorthView);
				ViewUtil.makeInvisible(footer);
			} else {
				ViewUtil.show(totalWorthView);
				updateTotalWorth();
				ViewUtil.show((View) footer);
			}
			break;
		}
		case 1: // seed - 种子
		{
			// Seeds are kind 17 and are sorted in their natural order before display.
			effectTable.removeDepleted(17);
			fruitAdapter.clear();
			List itemsOfKind = effectTable.getItemsOfKind(17);
			if (!itemsOfKind.isEmpty()) {
				Collections.sort(itemsOfKind);
			}
			fruitAdapter.addAll(itemsOfKind);
			fruitAdapter.fillPlaceholders();
			tabContent.setAdapter(fruitAdapter);
			tabContent.setPadding(0, 0, 0, 0);
			fruitAdapter.notifyDataSetChanged();
			updateEmptyState(fruitAdapter);
			ViewUtil.hide(totalWorthView);
			ViewUtil.show((View) footer);
			break;
		}
		case 2: // props - 道具
		{
			effectTable.removeDepleted(1);
			effectTable.removeDepleted(2);
			effectTable.removeDepleted(10);
			effectTable.removeDepleted(8);
			effectTable.removeDepleted(9);
			effectTable.removeDepleted(14);
			toolAdapter.clear();
			// Adapter order follows the call order: kinds 1, 2, 6, 10, 8, 9, 14.
			toolAdapter.addAll(effectTable.getItemsOfKind(1));
			toolAdapter.addAll(effectTable.getItemsOfKind(2));
			toolAdapter.addAll(effectTable.getItemsOfKind(6));
			toolAdapter.addAll(effectTable.getItemsOfKind(10));
			toolAdapter.addAll(effectTable.getItemsOfKind(8));
			toolAdapter.addAll(effectTable.getItemsOfKind(9));
			toolAdapter.addAll(effectTable.getItemsOfKind(14));
			toolAdapter.fillPlaceholders();
			tabContent.setAdapter(toolAdapter);
			tabContent.setPadding(0, 0, 0, 0);
			toolAdapter.notifyDataSetChanged();
			updateEmptyState(toolAdapter);
			ViewUtil.hide(totalWorthView);
			ViewUtil.show((View) footer);
			break;
		}
		case 3: // deco - 装饰
		{
			// Decorations, kinds 3 and 21 to 25, are listed without placeholders.
			decorAdapter.clear();
			decorAdapter.addAll(effectTable.getItemsOfKind(3));
			decorAdapter.addAll(effectTable.getItemsOfKind(21));
			decorAdapter.addAll(effectTable.getItemsOfKind(22));
			decorAdapter.addAll(effectTable.getItemsOfKind(23));
			decorAdapter.addAll(effectTable.getItemsOfKind(24));
			decorAdapter.addAll(effectTable.getItemsOfKind(25));
			tabContent.setAdapter(decorAdapter);
			tabContent.setPadding(0, 0, 0, 0);
			decorAdapter.notifyDataSetChanged();
			// Side padding of 9 density units is set after the adapter; at density 2.0 that is 18
			// pixels on each side.
			if (tabContent.getAdapter() == decorAdapter) {
				tabContent.setPadding((int) (9.0f * GameContext.density), 0,
						(int) (9.0f * GameContext.density), 0);
			}
			updateEmptyState(decorAdapter);
			ViewUtil.hide(totalWorthView);
			ViewUtil.show((View) footer);
			break;
		}
		}
	}

	/**
	 * Shows the inventory entry count over a fixed 200, for example "37/200".
	 */
	private void updateCapacity() {
		String text = GameData.effectTable.countEntries() + "/200";
		ViewUtil.setTextById(rootView, R.id.storeCap, text);
	}

	/**
	 * Builds rich text: a yellow label, a line break, the #money# marker and the yellow total.
	 */
	private void updateTotalWorth() {
		StringBuilder sb = new StringBuilder();
		sb.append(TextFormatter.colorText("水果总价值", "yellow"));
		sb.append("<br>");
		sb.append("#money#");
		sb.append(TextFormatter.colorText(computeTotalWorth(), "yellow"));
		String string = sb.toString();
		ViewUtil.setRichText(totalWorthView, string);
	}

	/**
	 * Sums template level times count over the kind-four items; for example, counts 3 and 5 at
	 * levels 2 and 4 give 6 + 20 = 26.
	 */
	private static String computeTotalWorth() {
		List items = GameData.effectTable.getKindFourItems();
		int sum = 0;
		for (PlantInstance item : (List<PlantInstance>) items) {
			int count = item.getCount();
			int productPrice = item.getTemplate().getLevel() * count;
			sum += productPrice;
		}
		return String.valueOf(sum);
	}

	/**
	 * Views and adapters are created once here; showTab and onClick rely on them being set.
	 */
	@Override
	protected final void initViews() {
		rootView = (ViewGroup) activity.getViewAt(R.layout.store);
		activity.addView(rootView);
		tabButtons = new ImageButton[4];
		tabButtons[0] = (ImageButton) rootView.findViewById(R.id.fruit);
		tabButtons[0].setOnClickListener(this);
		tabButtons[1] = (ImageButton) rootView.findViewById(R.id.seed);
		tabButtons[1].setOnClickListener(this);
		tabButtons[2] = (ImageButton) rootView.findViewById(R.id.tool);
		tabButtons[2].setOnClickListener(this);
		tabButtons[3] = (ImageButton) rootView.findViewById(R.id.decorate);
		tabButtons[3].setOnClickListener(this);
		footer = (ViewGroup) rootView.findViewById(R.id.footer);
		totalWorthView = (TextView) rootView.findViewById(R.id.totalWorth);
		sellAllButton = (Button) rootView.findViewById(R.id.sellAll);
		sellAllButton.setOnClickListener(this);
		goLockButton = (Button) rootView.findViewById(R.id.goLock);
		goLockButton.setOnClickListener(this);
		lockButton = (Button) rootView.findViewById(R.id.lockk);
		lockButton.setOnClickListener(this);
		goShopButton = (Button) rootView.findViewById(R.id.goShop);
		goShopButton.setOnClickListener(this);
		tabContent = (GridView) rootView.findViewById(R.id.tabContent);
		fruitAdapter = new StoreGridAdapter(this);
		lockedAdapter = new LockGridAdapter();
		decorAdapter = new DecoGridAdapter();
		toolAdapter = new ToolGridAdapter(this);
	}

	public final void refresh(int tabIndex) {
		open();
		selectTab(tabIndex);
	}

	/**
	 * Empties every adapter and detaches the grid, so no items are held while the window is
	 * closed.
	 */
	@Override
	protected final void onClose() {
		fruitAdapter.clear();
		fruitAdapter.notifyDataSetChanged();
		lockedAdapter.clear();
		lockedAdapter.notifyDataSetChanged();
		decorAdapter.clear();
		decorAdapter.notifyDataSetChanged();
		toolAdapter.clear();
		toolAdapter.notifyDataSetChanged();
		tabContent.setAdapter(null);
	}

	/**
	 * Callback entry point; the fruit and tool adapters receive this window when they are built.
	 * The seed and fruit tabs share the fruit adapter, and the decoration tab has nothing to
	 * prune.
	 */
	@Override
	public final void onComplete() {
		List itemsToRemove = new ArrayList();
		ObjectAdapter currentAdapter = null;
		if (currentTab == 0 || currentTab == 1) {
			currentAdapter = fruitAdapter;
		} else if (currentTab == 2) {
			currentAdapter = toolAdapter;
		}
		if (currentAdapter != null) {
			List items = currentAdapter.getItems();
			itemsToRemove.clear();
			// Zero-count items are collected first and removed after the walk, so the list is not
			// changed while it is being iterated.
			for (PlantInstance item : (List<PlantInstance>) items) {
				if (item.getCount() <= 0) {
					itemsToRemove.add(item);
				}
			}
			items.removeAll(itemsToRemove);
			// Placeholders are refilled after removal, as showTab does after filling.
			if (currentAdapter instanceof StoreGridAdapter) {
				((StoreGridAdapter) currentAdapter).fillPlaceholders();
			} else if (currentAdapter instanceof ToolGridAdapter) {
				((ToolGridAdapter) currentAdapter).fillPlaceholders();
			}
			currentAdapter.notifyDataSetChanged();
			updateEmptyState(currentAdapter);
			updateCapacity();
			updateTotalWorth();
		}
	}

	@Override
	protected final View getRootView() {
		return rootView;
	}

	@Override
	protected final void onOpen() {
		fruitAdapter.notifyDataSetChanged();
		if (currentTab != -1)
			selectTab(currentTab);
		else
			selectTab(0);
	}

	@Override
	protected final void onPreShow() {
		// The decoration tab button stays hidden until the guide step reaches
		// UIChecker.LV51_STEP_CODE.
		if (GameData.player.getGuideStep() < UIChecker.LV51_STEP_CODE) {
			ViewUtil.hide(tabButtons[3]);
		} else {
			ViewUtil.show(tabButtons[3]);
		}
	}

	/**
	 * Falls back to tab 0 on the first show, rebuilds the tab and the capacity text, then lets the
	 * base class show the panel.
	 */
	@Override
	public final void show() {
		if (currentTab == -1) {
			currentTab = 0;
		}
		selectTab(currentTab);
		updateCapacity();
		super.show();
	}

	@Override
	public final void onClick(View view) {
		// A result other than -1 means a tab button was clicked.
		int tabIndex = ViewUtil.indexOfView(tabButtons, view);
		if (tabIndex != -1) {
			SoundPlayer.playSound(R.raw.sfx_window_open);
			selectTab(tabIndex);
		} else if (goShopButton == view) {
			activity.onDraw();
		} else if (view == sellAllButton) {
			// Selling needs the fruit tab with items. The count covers kind-four and kind-five
			// items that are not active, and a count of zero gives a status message instead of the
			// confirm dialog.
			if (currentTab == 0 && !fruitAdapter.isEmpty()) {
				// Copied so that adding the kind-five items leaves the inventory's own list
				// unchanged.
				List items = new ArrayList(GameData.effectTable.getKindFourItems());
				items.addAll(GameData.effectTable.getKindFiveItems());
				int notEditedItemsCount = 0;
				for (PlantInstance item : (List<PlantInstance>) items) {
					if (!item.isActive()) {
						notEditedItemsCount++;
					}
				}
				if (notEditedItemsCount == 0) {
					activity.setStatusText("没有可卖的物品");
				} else {
					activity.showStringPair("你确定要全部卖出吗？",
							"(不会卖出已上锁的物品)",
							new SellAllConfirmListener(this,
									notEditedItemsCount));
				}
			}
		}else if (view == goLockButton) {
			// Replaces the grid with the lock grid over kind-four items and shows only the lock
			// button in the footer; selectTab later restores the footer.
			if (currentTab == 0 && !fruitAdapter.isEmpty()) {
				lockedAdapter.clear();
				Inventory inventory = GameData.effectTable;
				lockedAdapter.addAll(inventory.getKindFourItems());
				tabContent.setAdapter(lockedAdapter);
				lockedAdapter.notifyDataSetChanged();
				ViewUtil.showOnly(footer, R.id.lockk);
			}
		} else if (view == lockButton) {
			// The task reads the lock states when it is built, so it sends the choices made up to
			// this click.
			new LockItemsTask(this).start();
		}
	}
}

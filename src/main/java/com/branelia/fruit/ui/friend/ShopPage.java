/*
 * Runs the shop as four icon tabs that share one GridView; the fourth tab shows chargeButton
 * instead of the grid. openShop fetches market data through QueryShopTask when GameData.market is
 * empty and otherwise calls showShop directly, which opens the page on tab 0 and shows the
 * player's money and rmb. Each item tab clears its own adapter and refills it from GameData.market
 * groups. The third tab adds two sub-tabs that load different groups into decorAdapter. onClose
 * empties every adapter and detaches the grid.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import com.branelia.fruit.Dimens;
import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.ui.adapter.DecorationGridAdapter;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.ui.adapter.PropGridAdapter;
import com.branelia.fruit.ui.adapter.ShopGridAdapter;
import com.branelia.fruit.ui.guide.UIChecker;
import com.branelia.fruit.util.ViewUtil;

public final class ShopPage extends MapPanel implements View.OnClickListener,Callback {
	
	private ViewGroup rootView;
	
	private Button[] tabButtons;
	
	private GridView gridView;
	
	private ShopGridAdapter seedAdapter;
	
	private ImageButton[] tabIcons;
	
	private View decoTab;
	
	private PropGridAdapter propAdapter;
	
	private DecorationGridAdapter decorAdapter;
	
	private View chargeButton;
	
	private View adButton;
	
	private View userMoneyView;
	
	private View userRmbView;
	
	/**
	 * Indexed by tab position, parallel to tabIcons; btnBgRes supplies the normal and pressed
	 * backgrounds passed with it to updateImageButtons.
	 */
	private int[] tabIconRes = new int[]{
			R.drawable.zhongzi_btn,
			R.drawable.daoju,
			R.drawable.zhuangshi,
			R.drawable.chongzhi
	};
	
	private int[] btnBgRes = new int[]{
			R.drawable.button_bg,
			R.drawable.button_bg_press
	};
				
	private int[] tabBgRes = new int[]{
			R.drawable.btn_bg,
			R.drawable.btn_bg_press
	};
	
	/**
	 * Labels for the two sub-tab buttons, parallel to tabButtons and tabColors and indexed by the
	 * sub-tab.
	 */
	private String[] tabNames = new String[]{"房屋装饰","农场装饰"};
	
	private int[][] tabColors = new int[][]{
			new int[]{-202293,15},
			new int[]{-1786762,13}
	};
	
	/**
	 * Tabs 0 to 2 show the grid and tab 3 shows the charge button. decoTab is hidden first and
	 * shown again only by loadDecorTab, so the sub-tabs appear only on tab 2.
	 */
	private void showTab(final int tabIndex) {
		ViewUtil.updateImageButtons(tabIcons, tabIconRes, btnBgRes, tabIndex, Dimens.cellOffsetA, Dimens.cellOffsetB);
		ViewUtil.hide(decoTab);
		switch(tabIndex) {
			case 0:
				ViewUtil.hide(chargeButton);
				ViewUtil.show(gridView);
				loadItemTab(tabIndex);
				break;
			case 1:
				ViewUtil.hide(chargeButton);
				ViewUtil.show(gridView);
				loadItemTab(tabIndex);
				break;
			case 2:
				ViewUtil.hide(chargeButton);
				ViewUtil.show(gridView);
				loadItemTab(tabIndex);
				break;
			case 3:
				ViewUtil.show(chargeButton);
				ViewUtil.hide(gridView);
				break;
		}
	}
	
	/**
	 * Swaps the adapter only when it differs and then zeroes the padding, so any custom padding
	 * must be set after this call. notifyDataSetChanged runs in every case, so refilled data is
	 * redrawn even when the adapter is unchanged.
	 */
	private void showAdapter(ObjectAdapter adapter) {
		if(gridView.getAdapter() != adapter) {
			gridView.setAdapter(adapter);
			gridView.setPadding(0, 0, 0, 0);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 填充商品Tab的内容
	 */
	private void loadItemTab(final int tabIndex) {
		// Each adapter is cleared, filled with the market groups in the listed order, and padded
		// by fillEmptySlots before it is shown.
		if(tabIndex == 0) {
			seedAdapter.clear();
			seedAdapter.addAll(GameData.market.getItemsByKey(17));
			seedAdapter.fillEmptySlots();
			showAdapter(seedAdapter);
		}else if(tabIndex == 1) {
			propAdapter.clear();
			propAdapter.addAll(GameData.market.getItemsByKey(1));
			propAdapter.addAll(GameData.market.getItemsByKey(8));
			propAdapter.addAll(GameData.market.getItemsByKey(2));
			propAdapter.addAll(GameData.market.getItemsByKey(6));
			propAdapter.addAll(GameData.market.getItemsByKey(10));
			propAdapter.fillEmptySlots();
			showAdapter(propAdapter);
		} else {
			// Any other index opens the decoration tab on its first sub-tab.
			loadDecorTab(0);
		}
	}
	
	/**
	 * Highlights sub-tab tabIndex and fills decorAdapter from one group for sub-tab 0, or from
	 * five groups for any other index.
	 */
	private void loadDecorTab(final int tabIndex) {	
		ViewUtil.updateButtons(tabButtons, tabBgRes, tabNames, tabIndex, tabColors);
		ViewUtil.show(decoTab);
		decorAdapter.clear();
		if(tabIndex == 0) {
			decorAdapter.addAll(GameData.market.getItemsByKey(3));
		} else {
			decorAdapter.addAll(GameData.market.getItemsByKey(21));
			decorAdapter.addAll(GameData.market.getItemsByKey(22));
			decorAdapter.addAll(GameData.market.getItemsByKey(23));
			decorAdapter.addAll(GameData.market.getItemsByKey(24));
			decorAdapter.addAll(GameData.market.getItemsByKey(25));
		}
		decorAdapter.fillEmptySlots();
		showAdapter(decorAdapter);
		// Sets side padding of 9 and 8 pixels for the decoration grid, after showAdapter may have
		// zeroed it.
		if(gridView.getAdapter() == decorAdapter) {
			gridView.setPadding(9, 0, 8, 0);
		}
	}

	@Override
	protected final void initViews() {
		rootView = (ViewGroup) activity.getViewAt(R.layout.shop);
		activity.addView(rootView);
		tabIcons = new ImageButton[4];
		tabIcons[0] = (ImageButton) rootView.findViewById(R.id.tab1);
		tabIcons[0].setOnClickListener(this);
		tabIcons[1] = (ImageButton) rootView.findViewById(R.id.tab2);
		tabIcons[1].setOnClickListener(this);
		tabIcons[2] = (ImageButton) rootView.findViewById(R.id.tab3);
		tabIcons[2].setOnClickListener(this);
		tabIcons[3] = (ImageButton) rootView.findViewById(R.id.tab4);
		tabIcons[3].setOnClickListener(this);
		decoTab = rootView.findViewById(R.id.decoTab);
		tabButtons = new Button[2];
		tabButtons[0] = (Button) rootView.findViewById(R.id.house);
		tabButtons[0].setOnClickListener(this);
		tabButtons[1] = (Button) rootView.findViewById(R.id.farm);
		tabButtons[1].setOnClickListener(this);
		gridView = (GridView) rootView.findViewById(R.id.tabContent);
		seedAdapter = new ShopGridAdapter(this);
		propAdapter = new PropGridAdapter(this);
		decorAdapter = new DecorationGridAdapter(this);
		chargeButton = rootView.findViewById(R.id.charge);
		adButton = rootView.findViewById(R.id.ad);
		adButton.setOnClickListener(this);
		userMoneyView = rootView.findViewById(R.id.userMoney);
		userRmbView = rootView.findViewById(R.id.userRmb);
	}

	@Override
	protected final void onClose() {
		seedAdapter.clear();
		seedAdapter.notifyDataSetChanged();
		propAdapter.clear();
		propAdapter.notifyDataSetChanged();
		decorAdapter.clear();
		decorAdapter.notifyDataSetChanged();
		gridView.setAdapter(null);
	}

	@Override
	public final void onComplete() {
		ViewUtil.setText(userMoneyView, Integer.valueOf(GameData.player.getMoney()));
		ViewUtil.setText(userRmbView, Integer.valueOf(GameData.player.getRmb()));
	}

	@Override
	protected final View getRootView() {
		return rootView;
	}
	
	@Override
	protected final void onPreShow() {
		if(GameData.player.getLevel() < UIChecker.LV51_STEP_CODE) {
			ViewUtil.hide(tabIcons[2]);
		} else {
			ViewUtil.show(tabIcons[2]);
		}
	}

	@Override
	protected final void onOpen() {}

	/**
	 * countAll() of 0 triggers a fetch; QueryShopTask calls showShop after it succeeds, so the
	 * page opens once data exists.
	 */
	public final void openShop() {
		if(GameData.market.countAll() == 0) {
			new QueryShopTask(this).start();
		} else {
			showShop();
		}
	}
	
	public final void showShop() {
		open();
		showTab(0);
		ViewUtil.setText(userMoneyView, Integer.valueOf(GameData.player.getMoney()));
		ViewUtil.setText(userRmbView, Integer.valueOf(GameData.player.getRmb()));
	}

	@Override
	public final void onClick(final View v) {
		int tabIndex = ViewUtil.indexOfView(tabIcons, v);
		if(tabIndex != -1) {
			SoundPlayer.playSound(R.raw.sfx_window_open);
			showTab(tabIndex);
		}
		tabIndex = ViewUtil.indexOfView(tabButtons, v);
		if(tabIndex != -1) {
			SoundPlayer.playSound(R.raw.sfx_window_open);
			loadDecorTab(tabIndex);
		}
		if(v == adButton) {
			activity.setTitleText(CacheManager.dictCache.getNameByKey(1001, 3));
		}
	}

}

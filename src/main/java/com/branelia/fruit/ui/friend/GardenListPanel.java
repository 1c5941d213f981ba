/*
 * Lists the crop items the activity holds whose crop has tier 0, and shows their count in the
 * title along with a farmer counter (left/total) from the player data. onDataLoaded fills the page
 * from activity.getItems() rather than fetching data. showGardens opens the panel only once a
 * location is known. refreshGardens reloads only while the panel is visible. Selecting an item
 * passes it to activity.showCropItem.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.ui.adapter.GardenListAdapter;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.ui.map.overlay.CropItem;
import com.branelia.fruit.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

// 菜地农夫
public final class GardenListPanel extends ListPage {
	private ViewGroup listView2;

	private GardenListAdapter adapter2;

	/**
	 * Number of tier-0 items found by the last onDataLoaded. The title shows this value rather
	 * than the count the base class passes.
	 */
	private int gardenCount;

	@Override
	protected void fillList() {
		super.fillList();
		// The int casts drop any fraction, so a value of 2.7 left would show as 2.
		ViewUtil.setText(listView2.findViewById(R.id.farmerLeft),
				"精灵农夫(" + (int) GameData.player.getFarmerLeft() + "/"
						+ (int) GameData.player.getFarmerTotal() + ")");
	}

	@Override
	protected void setTitleCount(int count) {
		// The count argument is ignored and gardenCount is used, so the title always matches the
		// filtered list.
		ViewUtil.setText(listView2.findViewById(getTitleId()),
				gardenCount);
	}

	@Override
	public void onItemSelected(Object obj) {
		if (obj != null) {
			CropItem selected = (CropItem) obj;
			activity.showCropItem(selected);
		}
	}

	@Override
	public void onDataLoaded(ResultPage page) {
		List<CropItem> cis = activity.getItems();
		List<CropItem> crops = new ArrayList<CropItem>();
		for (CropItem en : cis) {
			// Only tier-0 crops are kept. For example, items with tiers 0, 2 and 0 give a list of
			// two and a total of 2.
			if (en.getCrop().getTier() == 0) {
				crops.add(en);
			}
		}
		gardenCount = crops.size();
		page.setTotal(crops.size());
		page.setItems(crops);
	}

	public void showGardens() {
		// Without a location the panel does not open, and the status text asks the user to wait
		// for positioning.
		if (activity.getLocation() == null) {
			activity.setStatusText("请等待定位");
			return;
		}
		open();
		reloadList();
		ViewUtil.setText(listView2.findViewById(R.id.listTitle), gardenCount);
		ViewUtil.setText(listView2.findViewById(R.id.farmerLeft), "精灵农夫("
				+ (int) GameData.player.getFarmerLeft() + "/"
				+ (int) GameData.player.getFarmerTotal() + ")");
	}

	public void refreshGardens() {
		// A hidden panel skips the refresh. showGardens reloads the list anyway when it is next
		// opened.
		if (!isVisible()) {
			return;
		}

		// Reloads through onDataLoaded, so the list keeps to tier-0 crops and gardenCount is
		// recomputed.
		reloadList();
		ViewUtil.setText(listView2.findViewById(getTitleId()),
				gardenCount);
		ViewUtil.setText(listView2.findViewById(R.id.farmerLeft),
				"精灵农夫(" + (int) GameData.player.getFarmerLeft() + "/"
						+ (int) GameData.player.getFarmerTotal() + ")");
	}

	@Override
	protected View getRootView() {
		return listView2;
	}

	@Override
	protected ObjectAdapter createAdapter() {
		return adapter2;
	}

	@Override
	protected void initViews() {
		// createAdapter returns adapter2, so the adapter is null until initViews has run.
		listView2 = (ViewGroup) activity.getViewAt(R.layout.garden_list);
		activity.addView(listView2);
		adapter2 = new GardenListAdapter();
	}
}

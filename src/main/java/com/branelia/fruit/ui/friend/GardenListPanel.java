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
	/**
	 * Inflated once in init and kept for the panel's lifetime.
	 */
	private ViewGroup listView2;

	private GardenListAdapter adapter2;

	private int gardenCount;

	@Override
	public void refreshView() {
		super.refreshView();
		// Counts are cast to int so the label reads whole numbers, e.g. "精灵农夫(2/5)".
		ViewUtil.setValue(listView2.findViewById(R.id.farmerLeft),
				"精灵农夫(" + (int) GameData.player.getUsedFarmers() + "/"
						+ (int) GameData.player.getMaxFarmers() + ")");
	}

	/**
	 * The title shows gardenCount from the last fetchData, not the count passed in.
	 */
	@Override
	protected void updateTitle(int count) {
		ViewUtil.setValue(listView2.findViewById(getTitleId()),
				gardenCount);
	}

	@Override
	public void onItemClick(Object obj) {
		if (obj != null) {
			CropItem selected = (CropItem) obj;
			activity.showGarden(selected);
		}
	}

	@Override
	public void fetchData(ResultPage page) {
		List<CropItem> cis = activity.getCropItems();
		List<CropItem> crops = new ArrayList<CropItem>();
		for (CropItem en : cis) {
			// Only tier-0 crops are listed; gardenCount counts this filtered list, not all crop
			// items.
			if (en.getCrop().getTier() == 0) {
				crops.add(en);
			}
		}
		gardenCount = crops.size();
		page.setTotal(crops.size());
		page.setItems(crops);
	}

	public void showGardens() {
		// Without a location the list is not shown and the user is asked to wait.
		if (activity.getLocation() == null) {
			activity.showMessage("请等待定位");
			return;
		}
		show();
		reloadList();
		ViewUtil.setValue(listView2.findViewById(R.id.listTitle), gardenCount);
		ViewUtil.setValue(listView2.findViewById(R.id.farmerLeft), "精灵农夫("
				+ (int) GameData.player.getUsedFarmers() + "/"
				+ (int) GameData.player.getMaxFarmers() + ")");
	}

	public void refreshGardens() {
		// Runs only while the panel is visible.
		if (!isVisible()) {
			return;
		}

		// Refills the adapter directly without fetchData, so gardenCount is not recomputed here.
		adapter2.clear();
		adapter2.addAll(activity.getCropItems());
		adapter2.notifyDataSetChanged();
		activity.getCropItems().size();
		ViewUtil.setValue(listView2.findViewById(getTitleId()),
				gardenCount);
		ViewUtil.setValue(listView2.findViewById(R.id.farmerLeft),
				"精灵农夫(" + (int) GameData.player.getUsedFarmers() + "/"
						+ (int) GameData.player.getMaxFarmers() + ")");
	}

	@Override
	protected View getContent() {
		return listView2;
	}

	@Override
	protected ObjectAdapter getAdapter() {
		return adapter2;
	}

	@Override
	protected void init() {
		listView2 = (ViewGroup) activity.inflate(R.layout.garden_list);
		activity.addPanelView(listView2);
		adapter2 = new GardenListAdapter();
	}
}

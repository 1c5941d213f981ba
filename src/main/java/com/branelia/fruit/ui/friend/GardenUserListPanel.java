/*
 * Lists the users of one selected garden crop. selectGarden stores the item. If the crop has a
 * count but no plot, LoadDataTask loads the plot first; otherwise the panel opens at once. Both
 * paths end in open followed by refreshHeader. Page data comes from GameService.pushCityUpdate for
 * the player and the selected crop. Choosing the player sets the activity time for the crop's
 * plant, and choosing anyone else shows that user's farm.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.ui.adapter.GardenUserListAdapter;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.ui.map.overlay.CropItem;
import com.branelia.fruit.util.ViewUtil;

public final class GardenUserListPanel extends ListPage {
	private ViewGroup listView3;
	private ObjectAdapter adapter3 = new GardenUserListAdapter();

	private UserInfo selectedUser;
	/**
	 * Package-private because LoadDataTask reads this item's crop to fill its plot.
	 */
	CropItem selectedGarden;

	final void refreshHeader() {
		Crop gd = selectedGarden.getCrop();
		// When the adapter is empty and the crop is active, the player is added as the first entry
		// before the list reloads.
		if (adapter3.getCount() == 0 && GameData.isActive(gd)) {
			adapter3.addItem(GameData.player);
		}

		// Reads through selectedGarden, so selectGarden must have run first.
		ViewUtil.setText(listView3.findViewById(R.id.gardenCapacity), selectedGarden
				.getCrop().getInfo().getCapacity());
		reloadList();
	}

	@Override
	public void onItemSelected(Object obj) {
		if (obj != null) {
			selectedUser = (UserInfo) obj;

			if (GameData.player.equals(selectedUser)) {
				activity.setTime(selectedGarden.getCrop().getPlantId());
			} else {
				activity
						.showUserFarm(selectedUser, selectedGarden.getCrop().getPlantId());
			}
		}
	}

	@Override
	public void onDataLoaded(ResultPage page) throws GameException {
		GameService.getInstance().pushCityUpdate(GameData.player.getId(),
				selectedGarden.getCrop(), page);
	}

	@Override
	protected void onClose() {
		// The root view is passed to the activity before the base close runs. The selected user is
		// cleared afterwards, so a later open starts with no selection.
		activity.bindView(listView3);
		super.onClose();
		this.selectedUser = null;
	}

	@Override
	protected View getRootView() {
		return listView3;
	}

	@Override
	protected void onOpen() {
		listView3 = (ViewGroup) activity.getViewAt(R.layout.garden_user_list);
		activity.addView(listView3);
		// listView3 is set before super.onOpen, so getRootView already returns the new layout
		// during the base open.
		super.onOpen();
	}

	@Override
	protected ObjectAdapter createAdapter() {
		return adapter3;
	}

	@Override
	protected void fillList() {
		super.fillList();
		ViewUtil.setText(listView3.findViewById(R.id.curUserCount), getDataCount());
	}

	@Override
	protected void initViews() {

	}

	public void selectGarden(CropItem en) {
		this.selectedGarden = en;

		Crop crop = selectedGarden.getCrop();
		// For example, a crop with count 3 and no plot goes through LoadDataTask. A crop with
		// count 0, or one that already has a plot, opens directly.
		if (crop.getPlot() == null && crop.getCount() > 0) {
			new LoadDataTask(this).start();
		} else {
			open();
			refreshHeader();
		}
	}
}

/*
 * Lists crops from CropItems as rows showing the crop icon and name, the distance from the
 * device's current location, and the nickname of the plot's owner. A crop that isn't empty also
 * gets a plant icon and a growth-state badge; for an empty crop both are hidden.
 * notifyDataSetChanged sorts the items with GardenComparator before each refresh, so rows are
 * shown in descending priority order.
 */
package com.branelia.fruit.ui.adapter;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.ui.map.overlay.CropItem;
import com.branelia.fruit.util.GeoUtil;
import com.branelia.fruit.util.ViewUtil;

import java.util.Collections;

public final class GardenListAdapter extends ObjectAdapter {

	public int getLayoutId() {
		return R.layout.garden_list_item;
	}

	public void bindView(View view, Object item) {

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GardenHolder holder;
		if (convertView == null) {
			convertView = GameContext.getInstance().getViewAt(
					R.layout.garden_list_item);

			holder = new GardenHolder();
			holder.gardenIcon = convertView.findViewById(R.id.gardenIcon);
			holder.plantIcon = convertView.findViewById(R.id.plantIcon);
			holder.gardenName = convertView.findViewById(R.id.gardenName);
			holder.oreState = convertView.findViewById(R.id.oreState);
			holder.distance = convertView.findViewById(R.id.distance);
			holder.finder = convertView.findViewById(R.id.finder);
			convertView.setTag(holder);
		} else {
			holder = (GardenHolder) convertView.getTag();
		}

		Crop crop = ((CropItem) this.getItem(position)).getCrop();
		new ViewIconLoader(crop.getInfo().getIconName(), holder.gardenIcon);
		ViewUtil.setText(holder.gardenName, (Object) crop.getInfo().getName());
		Location loc = GameContext.getInstance().getLocation();
		// Degrees become integer micro-degrees here; in the cell value, degrees times 3600 gives
		// arc-seconds, which are split into 4-second cells. For example, latitude 30.0 gives
		// 30000000, then 108000, then 27000. Masking with 0xFFFFFFFFL stops a negative latitude
		// from filling the high word.
		int lon = (int) (loc.getLongitude() * 1000000);
		int lat = (int) (loc.getLatitude() * 1000000);
		// Geo cell: longitude cell in the high word, latitude cell in the low word
		long geoCell = ((long) ((int) (lon / 1E06F * 3600.0F) / 4) << 32)
				| (((int) (lat / 1E06F * 3600.0F) / 4) & 0xFFFFFFFFL);
		ViewUtil.setText(holder.distance, (Object) GeoUtil.formatDistance(geoCell, crop
				.getPosition()));
		ViewUtil.setText(holder.finder, (Object) crop.getPlot().getNickname());
		if (!crop.isEmpty()) {
			// Growth is refreshed before its target and state are read, so the icon and the badge
			// reflect the current state.
			crop.refreshGrowth();
			new ViewIconLoader(crop.getGrowth().getTarget()
					.getIconName(), holder.plantIcon);
			// State 7 maps to the destroy drawable, 5 to grown and 6 to fade; every other state
			// shows growing.
			if (crop.getGrowth().getState() == 7) {
				holder.oreState.setBackgroundResource(R.drawable.destroy);
			} else if (crop.getGrowth().getState() == 5) {
				holder.oreState.setBackgroundResource(R.drawable.grown);
			} else if (crop.getGrowth().getState() == 6){
				holder.oreState.setBackgroundResource(R.drawable.fade);
			} else{
				holder.oreState.setBackgroundResource(R.drawable.growing);
			}
			ViewUtil.show(holder.plantIcon);
			ViewUtil.show(holder.oreState);
		} else {
			ViewUtil.hide(holder.oreState);
			ViewUtil.hide(holder.plantIcon);
		}
		
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Sorting here means every refresh reorders the items in place by priority.
		Collections.sort(this.items, new GardenComparator(this));
		
		super.notifyDataSetChanged();
	}
	
}

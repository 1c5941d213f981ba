/*
 * Lists garden users as rows with a relation badge, an avatar, a name, a level and a single state
 * icon. The badge is the self drawable for the player, the friends drawable for users GameData
 * reports as unlocked, and cleared otherwise. The name color follows the same player check first,
 * then gender.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.ViewUtil;

public final class GardenUserListAdapter extends ObjectAdapter {

	public int getLayoutId() {
		return R.layout.garden_user_list_item;
	}

	public void bindView(View view, Object item) {
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GardenUserHolder holder;
		if (convertView == null) {
			convertView = GameContext.getInstance().getViewAt(
					R.layout.garden_user_list_item);

			holder = new GardenUserHolder();
			holder.whoView = convertView.findViewById(R.id.who);
			holder.iconView = convertView.findViewById(R.id.userIcon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.userName);
			holder.levelView = (TextView) convertView
					.findViewById(R.id.userLevel);
			holder.stateView = convertView.findViewById(R.id.userState);
			convertView.setTag(holder);
		} else {
			holder = (GardenUserHolder) convertView.getTag();
		}

		UserInfo item = (UserInfo) getItem(position);
		// The badge is shown again on every bind because a recycled row may need it, even when it
		// is cleared just after.
		ViewUtil.show(holder.whoView);
		if (GameData.player.equals(item)) {
			ViewUtil.setBackground(holder.whoView, Integer.valueOf(R.drawable.self));
		} else {
			if (GameData.isUnlocked(item)) {
				ViewUtil.setBackground(holder.whoView, Integer
						.valueOf(R.drawable.friends));
			}else{
				ViewUtil.clear(holder.whoView);
			}
		}
		
		new AvatarIconLoader(item, holder.iconView);

		ViewUtil.setText((View) holder.nameView, (Object) item.getNickname());
		ViewUtil.setText((View) holder.levelView, (Object) ("LV "
				+ (int) item.getLevel()));
		ViewUtil.show(holder.stateView);
		// The checks run in order, so the first match wins: steal possible, then steal mark, then
		// mouse, then bug.
		if (item.canSteal()) {
			ViewUtil.setBackground(holder.stateView,
					Integer.valueOf(R.drawable.touqiang));
		} else if (item.hasStealMark()) {
			ViewUtil.setBackground(holder.stateView, Integer
					.valueOf(R.drawable.list_steal));
		} else if (item.hasMouse()){
			ViewUtil.setBackground(holder.stateView, Integer
					.valueOf(R.drawable.list_mouse));
		} else if (item.hasBug()) {
			ViewUtil.setBackground(holder.stateView, Integer
					.valueOf(R.drawable.list_bug));
		}else{
			ViewUtil.clear(holder.stateView);
		}

		int color;
		// The player gets deep blue, gender 1 gets the girl color, and anyone else gets the boy
		// color.
		if (GameData.player.equals(item)) {
			color = GameContext.getInstance().getResources().getColor(R.color.deep_blue);
		} else if (item.getGender() == 1) {
			color = GameContext.getInstance().getResources()
					.getColor(R.color.girl);
		} else {
			color = GameContext.getInstance().getResources()
					.getColor(R.color.boy);
		}
		holder.nameView.setTextColor(color);
		return convertView;
	}
}

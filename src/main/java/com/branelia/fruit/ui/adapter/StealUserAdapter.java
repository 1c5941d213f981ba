/*
 * Binds UserInfo rows for a steal list: rank, avatar, name coloured by gender, level, distance
 * from the player and state icons. Everything is read from the UserInfo and from GameData at bind
 * time, so a rebind reflects the current player and unlocked ids.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.util.GeoUtil;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

public final class StealUserAdapter extends ObjectAdapter {

	/**
	 * Zero hides the selfOrFriend marker on every row; change it through setStealMode before
	 * binding.
	 */
	private int stealMode = 0;
	
	@Override
	public final int getLayoutId() {
		return R.layout.steal_user_list_item;
	}

	@Override
	public final void bindView(View view, Object obj) {
		
	}
	
	public final void setStealMode(int mode) {
		stealMode = mode;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		StealUserHolder holder = null;
		View rootView = null;
		if (convertView == null) {
			rootView = GameContext.getInstance().getViewAt(getLayoutId());
			holder = new StealUserHolder();
			holder.userRank = rootView.findViewById(R.id.userRank);
			holder.userIcon = rootView.findViewById(R.id.userIcon);
			holder.selfOrFriend = (TextView) rootView.findViewById(R.id.selfOrFriend);
			holder.userName = (TextView) rootView.findViewById(R.id.userName);
			holder.userLevel = (TextView) rootView.findViewById(R.id.userLevel);
			holder.distance = (TextView) rootView.findViewById(R.id.distance);
			holder.userState = rootView.findViewById(R.id.userState);
			holder.stealStateIcon = rootView.findViewById(R.id.stealState);
			rootView.setTag(holder);
		} else {
			rootView = convertView;
			holder = (StealUserHolder) rootView.getTag();
		}
		UserInfo userInfo = (UserInfo) getItem(position);
		// Rank is the index indexOf finds for this user in the list plus one, drawn as number
		// icons, so the third row shows 3.
		ViewUtil.setRichText(holder.userRank, TextFormatter.buildNumberIcons(getItems().indexOf(userInfo) + 1));
		AvatarIconLoader loader = new AvatarIconLoader(userInfo, holder.userIcon);
		ViewUtil.setText(holder.userName, userInfo.getNickname());
		ViewUtil.setText(holder.userLevel, "LV " + (int) userInfo.getLevel());
		// Distance between this user's location code and the player's, as GeoUtil formats it.
		ViewUtil.setText(holder.distance, GeoUtil.formatDistance(userInfo.getLocationCode(),
				GameData.player.getLocationCode()));
		// The marker needs a non-zero steal mode and the user's id among GameData.unlockedIds.
		if (stealMode != 0 && GameData.unlockedIds.contains(userInfo.getId())) {
			ViewUtil.show(holder.selfOrFriend);
		} else {
			ViewUtil.makeInvisible(holder.selfOrFriend);
		}
		if (userInfo.hasStealMark()) {
			ViewUtil.show(holder.stealStateIcon);
		} else {
			ViewUtil.makeInvisible(holder.stealStateIcon);
		}
		// Shown first, then chosen in order: stealable beats mouse, mouse beats bug; with none of
		// these it is made invisible again.
		ViewUtil.show(holder.userState);
		if (userInfo.canSteal()) {
			ViewUtil.setBackground(holder.userState, R.drawable.touqiang);
		} else if (userInfo.hasMouse()) {
			ViewUtil.setBackground(holder.userState, R.drawable.list_mouse);
		} else if (userInfo.hasBug()) {
			ViewUtil.setBackground(holder.userState, R.drawable.list_bug);
		} else {
			ViewUtil.makeInvisible(holder.userState);
		}
		// 设置UserName颜色
		int nameColor = userInfo.getGender() == 1? 
				GameContext.getInstance().getResources().getColor(R.color.girl) : GameContext.getInstance().getResources().getColor(R.color.boy);
		// The colour chosen above: gender 1 gives R.color.girl, any other value R.color.boy; set
		// on each bind so recycled rows lose the old colour.
		holder.userName.setTextColor(nameColor);
		return rootView;
	}

}

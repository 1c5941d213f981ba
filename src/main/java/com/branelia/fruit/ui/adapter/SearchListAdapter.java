/*
 * Fills user search result rows from UserInfo entries, with avatar, name, sex, age, province-city
 * and distance from the player. A self or friend badge replaces the add-friend button when the
 * user is the player or already in unlockedIds. One click listener from the caller is attached
 * both to the whole row and to the add-friend button. Rows are recycled through SearchViewHolder.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.util.GeoUtil;
import com.branelia.fruit.util.ViewUtil;

public final class SearchListAdapter extends ObjectAdapter {
	
	/**
	 * Shared by every row and every add-friend button, so it must tell them apart through the view
	 * it receives.
	 */
	private OnClickListener clickListener;

	public SearchListAdapter(OnClickListener onClickListener) {
		clickListener = onClickListener;
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.search_list_item;
	}

	@Override
	public final void bindView(View view, Object data) {
		// nothing
	}
	
	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		SearchViewHolder holder;
		View view;
		if (convertView == null) {
			view = GameContext.getInstance().getViewAt(R.layout.search_list_item);
			holder = new SearchViewHolder();
			holder.userIconView = view.findViewById(R.id.userIcon);
			holder.selfOrFriendView = view.findViewById(R.id.selfOrFriend);
			holder.userNameText = (TextView) view.findViewById(R.id.userName);
			holder.userSexText = (TextView) view.findViewById(R.id.userSex);
			holder.userAgeText = (TextView) view.findViewById(R.id.userAge);
			holder.userLocalText = (TextView) view.findViewById(R.id.userLocal);
			holder.addFriendButton = (Button) view.findViewById(R.id.add_friend);
			holder.userDistanceText = (TextView)view.findViewById(R.id.userDistance);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SearchViewHolder) convertView.getTag();
		}

		UserInfo user = (UserInfo) getItem(pos);
		new AvatarIconLoader(user, holder.userIconView);
		
		// The button is shown first because a recycled row may have hidden it for a self or friend
		// entry.
		ViewUtil.show(holder.addFriendButton);
		
		// The player's own id is checked before the friend set, so the self badge wins if the
		// player is also in unlockedIds.
		if(GameData.player.getId() == user.getId()){
			holder.selfOrFriendView.setBackgroundResource(R.drawable.self);
			ViewUtil.show(holder.selfOrFriendView);
			ViewUtil.hide(holder.addFriendButton);
		}else if(GameData.unlockedIds.contains(user.getId())){
			holder.selfOrFriendView.setBackgroundResource(R.drawable.friends);
			ViewUtil.show(holder.selfOrFriendView);
			ViewUtil.hide(holder.addFriendButton);
		}else{
			// Strangers get no badge and keep the add-friend button shown above.
			ViewUtil.makeInvisible(holder.selfOrFriendView);
		}
		
		// Gender 1 picks the girl colour and every other value the boy colour.
		int color = (user.getGender() == 1 ? GameContext.getInstance().getResources().getColor(R.color.girl):GameContext.getInstance().getResources().getColor(R.color.boy));
		ViewUtil.setText(holder.userDistanceText, GeoUtil.formatDistance(user.getLocationCode(), GameData.player.getLocationCode()));
				
		holder.userNameText.setTextColor(color);
		holder.userNameText.setText(user.getNickname());		
		holder.userSexText.setText(user.getSexText());//性别
		holder.userAgeText.setText(user.getAge() +"");
		// Province text is looked up with GameContext.ageFormat as its parent key, and city text
		// with the province as its parent key, joined by a dash.
		holder.userLocalText.setText(GameContext.getDictText(user.getProvince(), GameContext.ageFormat) + "-" +
									 GameContext.getDictText(user.getCity(), user.getProvince()));
				
		view.setOnClickListener(clickListener);
		// The button is tagged with its user so the shared listener can read which person to add.
		holder.addFriendButton.setTag(user);
		holder.addFriendButton.setOnClickListener(clickListener);
		
		// The filled view goes through ObjectAdapter.getView rather than being returned directly.
		return super.getView(pos, view, parent);
	}
}

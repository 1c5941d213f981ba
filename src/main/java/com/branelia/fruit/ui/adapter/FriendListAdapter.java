/*
 * Builds friend rows from UserInfo items: avatar through AvatarIconLoader, nickname coloured by
 * gender, and an "lv." level label. Child views are cached in a FriendViewHolder on the row tag.
 * Both the info button and the whole row open the user's info: the button reads the UserInfo from
 * its own tag, and the row goes through FriendInfoListener, which reaches that same tag through
 * the holder.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.ViewUtil;

public final class FriendListAdapter extends ObjectAdapter{

	
	@Override
	public int getLayoutId() {
		return R.layout.others_friend_list_item;
	}

	@Override
	public void bindView(View view, Object obj) {
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		FriendViewHolder holder;
		if(convertView == null){
			view = GameContext.getInstance().getViewAt(R.layout.others_friend_list_item);
			holder = new FriendViewHolder();
			holder.icon = view.findViewById(R.id.userIcon);
			holder.name = (TextView) view.findViewById(R.id.userName);
			holder.level = view.findViewById(R.id.userLevel);
			holder.infoButton = (Button) view.findViewById(R.id.info);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (FriendViewHolder)view.getTag();
		}
		
		UserInfo info = (UserInfo) getItem(position);

		// The loader instance is not kept; constructing it with the user and icon view is the only
		// step that binds the avatar.
		new AvatarIconLoader(info,holder.icon);
		ViewUtil.setText((View)holder.name, info.getNickname());
		ViewUtil.setText(holder.level, "lv." + info.getLevel());
		// Gender 1 picks the girl colour and every other value the boy colour; setting a colour in
		// both branches keeps recycled rows from showing the old one.
		if(info.getGender() == 1){
			holder.name.setTextColor(GameContext.getInstance().getResources().getColor(R.color.girl));
		}else{
			holder.name.setTextColor(GameContext.getInstance().getResources().getColor(R.color.boy));
		}
		
		// Refreshed on every bind because both the inline listener and FriendInfoListener read the
		// current user from this tag.
		holder.infoButton.setTag(info);
		holder.infoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GameContext.getInstance().showUserInfo((UserInfo) v.getTag());
			}
		});
		
		view.setOnClickListener(new FriendInfoListener(this));

		
		return view;
	}

	
}

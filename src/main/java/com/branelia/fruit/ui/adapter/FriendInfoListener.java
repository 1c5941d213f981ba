/*
 * Row click handler that reads the row's FriendViewHolder tag, takes the UserInfo stored on its
 * info button and opens that user's info through GameContext.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.UserInfo;

final class FriendInfoListener implements OnClickListener{
	
	final FriendListAdapter owner;
	
	FriendInfoListener(FriendListAdapter owner){
		this.owner = owner;
	}
	
	public final void onClick(View v) {
		// Works only because FriendListAdapter sets the holder as the row tag and refreshes the
		// info button's tag on each bind.
		FriendViewHolder holder = (FriendViewHolder) v.getTag();
		UserInfo userInfo = (UserInfo) holder.infoButton.getTag();
		GameContext.getInstance().showUserInfo(userInfo);
	}
	

}

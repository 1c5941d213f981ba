/*
 * Click handler that reads the UserInfo from the clicked view's tag and asks GameContext to delete
 * that friend.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.UserInfo;

final class FriendDeleteListener implements OnClickListener{

	final FriendListAdapter owner;
	
	FriendDeleteListener(FriendListAdapter owner){
		this.owner = owner;
	}
	
	
	public final void onClick(View v) {
		// The clicked view's tag must be a UserInfo; a tag of another type makes this cast throw
		// ClassCastException.
		UserInfo currentUser = (UserInfo) v.getTag();
		GameContext.getInstance().deleteFriend(currentUser);
	}
	

}

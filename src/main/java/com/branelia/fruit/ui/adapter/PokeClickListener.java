/*
 * Shows user info for the UserInfo tagged on the tapped view; UserLogAdapter attaches it, as
 * iconClick, to each row's avatar tagged with the notice's person.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.UserInfo;

final class PokeClickListener implements OnClickListener {
	final UserLogAdapter adapter;
	
	PokeClickListener(UserLogAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		GameContext.getInstance().showUserInfo((UserInfo) v.getTag());
	}
}

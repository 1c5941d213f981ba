/*
 * On a tap on an encounter row, marks that row's progress entry as finished and then opens the
 * other user's profile.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Progress;
import com.branelia.fruit.model.UserInfo;

final class MeetInfoClickListener implements OnClickListener {
	
	final MeetInfoListItem adapter;
	
	private Progress item;
	private UserInfo info;
	
	public MeetInfoClickListener(MeetInfoListItem adapter, Progress item, UserInfo info) {
		this.adapter = adapter;
		this.item = item;
		this.info = info;
	}

	@Override
	public final void onClick(View v) {
		// A finished entry is what makes the list hide the row's new badge the next time it is
		// bound.
		item.markFinished();
		GameContext.getInstance().showUserInfo(info);
	}
	
}

/*
 * Shows the record list for one user. setUser stores the user, opens the panel and reloads the
 * list. onDataLoaded then fetches every record for the player and that user through
 * GameService.listRecords and puts them all into one page in reversed order. Each row is bound by
 * a TrackAdapter.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.ui.adapter.ObjectAdapter;

import java.util.Collections;
import java.util.List;

public final class TrackPanel extends ListPage {
	private ViewGroup container;

	private UserInfo user;

	public void setUser(UserInfo user) {
		this.user = user;

		open();
		reloadList();
	}

	@Override
	public void onDataLoaded(ResultPage pm) throws GameException {
		List lines = GameService.getInstance().listRecords(
				GameData.player.getId(), user.getId());
		pm.setTotal(lines.size());
		// Reversing in place does not change the size already stored as the total.
		Collections.reverse(lines);
		pm.setItems(lines);
	}

	@Override
	public void onItemSelected(Object object) {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void onClose() {
		activity.bindView(container);
		super.onClose();
	}

	@Override
	protected View getRootView() {
		return container;
	}

	@Override
	protected void onOpen() {
		container = (ViewGroup) activity.getViewAt(R.layout.user_track);
		activity.addView(container);
		super.onOpen();
	}

	@Override
	protected ObjectAdapter createAdapter() {
		return new TrackAdapter(this);
	}
}

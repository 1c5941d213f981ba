/*
 * Points the guide at the search button of the "friendListWindow" page. When the step is done, it
 * creates and reloads a SearchOptionsPage and leaves it in sharedWindows under
 * "optionsSearchWindow" for Step505.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.util.ViewUtil;
import com.branelia.fruit.ui.friend.FriendListView;
import com.branelia.fruit.ui.friend.SearchOptionsPage;

public class Step504 extends BaseStep {//点击搜索
	private ImageView searchButton;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		FriendListView window = (FriendListView) GameContext
				.getWindow("friendListWindow");
		searchButton = captureView(window.findView(R.id.search));
		placeAfterDelay(searchButton, 3, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return searchButton;
	}

	@Override
	protected final void finishStep() {
		SearchOptionsPage win = new SearchOptionsPage();
		win.reload();
		// Step505 reads this key and then removes it, so that step has to run after this one.
		sharedWindows.put("optionsSearchWindow", win);
	}
}

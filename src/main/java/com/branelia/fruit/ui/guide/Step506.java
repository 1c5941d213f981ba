/*
 * Guide step that points at the add-friend control in the first row of the friend search results.
 * The search window comes from sharedWindows under "searchResultWindow", stored there by an
 * earlier step. runStep fills the field that getTargetView returns. finishStep adds id 1 to
 * GameData.unlockedIds and shows that row's add_friend view again.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.ui.friend.SearchPanel;
import com.branelia.fruit.util.ViewUtil;

public class Step506 extends BaseStep{
	private SearchPanel searchResultWindow;
	private ListView friendListView; 
	private ImageView addFriendView;
	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
	}

	@Override
	protected final void runStep() {
		searchResultWindow = (SearchPanel) sharedWindows.get("searchResultWindow");  
		friendListView = (ListView) searchResultWindow.findView(R.id.listView);
		
		// getChildAt(0) needs at least one row already laid out in the list, or the lookup has no
		// view to work on.
		addFriendView = captureView(friendListView.getChildAt(0).findViewById(R.id.add_friend));
		placeAfterDelay(addFriendView, 7, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return addFriendView;
	}

	@Override
	protected final void finishStep() {
		GameData.unlockedIds.add(1);
		ViewUtil.show(friendListView.getChildAt(0).findViewById(R.id.add_friend));
	}
	
}

/*
 * Takes the SearchOptionsPage that Step504 left in sharedWindows and makes its recommend button
 * the target. When the step is done, it creates a SearchPanel filled from
 * createSystemMessageRequest and stores it under "searchResultWindow".
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;
import com.branelia.fruit.ui.friend.SearchOptionsPage;
import com.branelia.fruit.ui.friend.SearchPanel;

public class Step505 extends BaseStep {//点击推荐
	ImageView recommendButton;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		SearchOptionsPage win = (SearchOptionsPage) sharedWindows
				.get("optionsSearchWindow");
		recommendButton = captureView(win.findView(R.id.recommend));
		// Removed only after the button has been captured, since the window is still needed for
		// findView.
		sharedWindows.remove("optionsSearchWindow");
		
		placeAfterDelay(recommendButton, 7, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return recommendButton;
	}

	@Override
	protected final void finishStep() {
		SearchPanel win = new SearchPanel();
		win.showResult(createSystemMessageRequest());
		// Uses the same hand-off through sharedWindows as the steal list and search options
		// windows.
		sharedWindows.put("searchResultWindow", win);
	}
}

/*
 * Guide step that highlights the screen's back button and, on finishing, dismisses the search
 * result window kept in sharedWindows under "searchResultWindow".
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.ui.friend.SearchPanel;
import com.branelia.fruit.util.ViewUtil;

public class Step509 extends BaseStep {
	private ImageView backButton;

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
	}

	@Override
	protected final void runStep() {
		// Must be assigned here: StepLauncher calls getTargetView right after runStep and attaches
		// the dismiss listener to whatever it returns.
		backButton = captureView(gameScreen.findViewById(R.id.backBt));
		placeAfterDelay(backButton, 0, -10, 12);
	}

	@Override
	protected final View getTargetView() {
		return backButton;
	}

	@Override
	protected final void finishStep() {
		SearchPanel searchResultWindow = (SearchPanel) sharedWindows.get("searchResultWindow");  
		sharedWindows.put("searchResultWindow", searchResultWindow);
		searchResultWindow.dismiss();
	}
	
}

/*
 * Guide step that highlights the back button and, on finishing, dismisses the game screen's top
 * window and drops the shared quest list panel.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.ui.friend.QuestListPanel;
import com.branelia.fruit.util.ViewUtil;

public class Step603 extends BaseStep {
	private ImageView backButton;

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
	}

	@Override
	protected final void runStep() {
		backButton = captureView(gameScreen.findViewById(R.id.backBt));
		placeAfterDelay(backButton, 0, -10, 12);
	}

	@Override
	protected final View getTargetView() {
		return backButton;
	}

	@Override
	protected final void finishStep() {
		gameScreen.getTopWindow().dismiss();
		QuestListPanel questPanel = (QuestListPanel) sharedWindows.get("questListWindow");
		// The entry may already be gone, because Step602 removes it, so the flag is reset only
		// when a panel is found.
		if (questPanel != null) {
			questPanel.initialized = false;
		}
		sharedWindows.remove("questListWindow");
	}

}

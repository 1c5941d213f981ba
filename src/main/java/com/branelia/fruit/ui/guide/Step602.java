/*
 * Text-only guide step that shows DESC602 with the common tip. On finishing, it takes the
 * QuestListPanel that Step601 stored, clears its initialized flag and removes it from
 * sharedWindows.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.ui.friend.QuestListPanel;
import com.branelia.fruit.util.ViewUtil;

public class Step602 extends BaseStep {

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		hideTitle();
		showDesc(gameScreen.getResources().getString(R.string.DESC602));
		showTip(gameScreen.getResources().getString(R.string.TIP));
	}

	@Override
	protected final void runStep() {
	}

	@Override
	protected final View getTargetView() {
		return guiderLayer;
	}

	@Override
	protected final void finishStep() {
		// Casts and uses the panel without a null check, so Step601 must have stored it first.
		QuestListPanel questPanel = (QuestListPanel) sharedWindows.get("questListWindow");
		questPanel.initialized = false;
		sharedWindows.remove("questListWindow");
	}
}

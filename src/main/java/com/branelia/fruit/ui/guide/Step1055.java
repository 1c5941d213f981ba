/*
 * Takes the seed list panel that Step105 left in sharedWindows, removes it from the map, snapshots
 * the list's first row and passes the snapshot to placeAfterDelay; finishing closes all windows.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.branelia.fruit.R;
import com.branelia.fruit.ui.friend.SeedListPanel;
import com.branelia.fruit.util.ViewUtil;

public class Step1055 extends BaseStep {
	ImageView seedItemView;

	@Override
	protected final void onEnter() {
	}

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		// Depends on Step105's finishStep having stored the panel; after the removal a second run
		// finds nothing under the key.
		ListView listView = (ListView) ((SeedListPanel) sharedWindows.get("seedListWindow")).findView(R.id.listView);
		sharedWindows.remove("seedListWindow");
		this.seedItemView = captureView(listView.getChildAt(0));
		this.placeAfterDelay(seedItemView, 7, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return seedItemView;
	}

	@Override
	protected final void finishStep() {
		gameScreen.closeAllWindows();
	}

}

/*
 * Snapshots the first tool in the farm window's toolLine and passes it to placeAfterDelay, making
 * it the target; finishStep does nothing.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.ui.friend.OrchardPage;
import com.branelia.fruit.util.ViewUtil;

public class Step207 extends BaseStep {
	private OrchardPage farmWindow;
	private ImageView toolView;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		this.farmWindow = (OrchardPage) GameContext.getWindow("myFarmWindow");
		ViewGroup drawer = (ViewGroup) farmWindow.findView(R.id.toolLine);
		// The snapshot is taken only when toolLine was found and holds at least one child.
		if (drawer != null && drawer.getChildCount() > 0) {
			this.toolView = captureView(drawer.getChildAt(0));
		}
		this.placeAfterDelay(toolView, 3, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return toolView;
	}

	@Override
	protected final void finishStep() {
	}

}

/*
 * Points the guide at the single harvest button in the friend's farm. The harvest-all button is
 * hidden so it cannot be picked instead. When the step is done, the first plot's growth gets a
 * minimum count of 90.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.util.ViewUtil;
import com.branelia.fruit.ui.friend.FriendFarmPage;

public class Step303 extends BaseStep {//收果
	private ImageView recvButton;
	/**
	 * Set in runStep; finishStep depends on it, so runStep must come first.
	 */
	private FriendFarmPage userFarmWindow;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		userFarmWindow = (FriendFarmPage) GameContext.getWindow("userFarmWindow");
		View recvButton = userFarmWindow.findView(R.id.recvBt);
		
		View recvAllButton = userFarmWindow.findView(R.id.recvAllBt);
		// Hidden before the single button is captured, so only one harvest control stays visible.
		ViewUtil.hide(recvAllButton);
		
		this.recvButton = captureView(recvButton);
		
		placeAfterDelay(this.recvButton, 0, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return recvButton;
	}

	@Override
	protected final void finishStep() {
		// Takes the first plot of the friend's farm by index 0.
		Crop crop = userFarmWindow.farmPlots.get(0);
		crop.getGrowth().setMinCount(90);
	}
}

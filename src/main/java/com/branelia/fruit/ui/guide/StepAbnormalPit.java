/*
 * Guide step for a farm in a bad state, with a getDelay of 2000. It shows the problem title, text
 * and tip, schedules HideTipRunnable for 2000 ms later, and marks pitTipSeen and saves it as soon
 * as the content appears. runStep needs pitWindow to be set by the caller, because it captures
 * that window's action button and gives it a PitClickListener. The dismissing click still goes to
 * the guide window, because getTargetView returns guiderLayer.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.ui.friend.FarmScreen;
import com.branelia.fruit.util.ViewUtil;

public class StepAbnormalPit extends BaseStep {
	public FarmScreen pitWindow;
	ImageView actionButton;

	@Override
	protected final long getDelay() {
		return 2000;
	}

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		
		showTitle("农场出问题啦！");
		showDesc("农场有可能出现“虫灾”、“鼠灾”等状态，需要对应动作解除，否则会降低产量。");
		ViewUtil.showById(guiderLayer, R.id.tip);
		guiderLayer.postDelayed(new HideTipRunnable(this), 2000);
		GameData.readFlags.pitTipSeen = true;
		GameData.readFlags.save();
	}

	@Override
	protected final void runStep() {
		actionButton = captureView(pitWindow.findView(R.id.actionBt));
		actionButton.setOnClickListener(new PitClickListener(this));
		placeAfterDelay(actionButton, 3, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return guiderLayer;
	}

	@Override
	protected final void finishStep() {
	}
}

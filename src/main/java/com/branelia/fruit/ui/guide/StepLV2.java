/*
 * Plain notice for the skills feature, with title, description and tip as inline strings; any tap
 * on the guide window dismisses it, and finishing clears the guide.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.util.ViewUtil;

public class StepLV2 extends BaseStep {

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		showTitle("开启新功能<br/><br/>技能");
		showDesc("您可以在资料总览中学习技能了，有些作物需要学会对应技能才能种植");
		showTip("点击屏幕继续");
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
		clearGuide();
	}
}

/*
 * Plain notice for the moving-planting feature, with inline title, description and tip; any tap on
 * the guide window dismisses it, and finishing clears the guide.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.util.ViewUtil;

public class StepLV7 extends BaseStep {

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		showTitle("开启新功能<br/><br/>移动种植");
		showDesc("两次种植的土地距离超过3公里，将获得额外的收获加成（现实中位置改变，游戏中所处的坐标位置也会相应改变）");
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

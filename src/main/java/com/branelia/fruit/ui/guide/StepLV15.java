/*
 * Level notice that greets the player by nickname. When dismissed, it opens the search screen
 * through GameContext with a freshly constructed ItemStats and then clears the guide.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.ItemStats;
import com.branelia.fruit.util.ViewUtil;

public class StepLV15 extends BaseStep {
	
	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		// The tip is hidden before the description is set, then shown again with its own inline
		// text.
		hideTip();
		showDesc("Hi,"+GameData.player.getNickname()+
				",没有好友的话会少很多乐趣哦，让我们来看看谁和你在同一个城市吧！"+
				"您也可以通过点击【菜单】-【好友】-【添加好友】-【查找新朋友】 来看看谁在线哦！");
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
		ItemStats stats = new ItemStats();
		GameContext.getInstance().showSearch(stats);
		clearGuide();
	}
	
}

/*
 * Level notice that greets the player by nickname and, when dismissed, starts a LocationInvoker if
 * the game screen has a location.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.task.LocationInvoker;
import com.branelia.fruit.util.ViewUtil;

public class StepLV8 extends BaseStep {
	
	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		hideTip();
		showDesc("Hi,"+GameData.player.getNickname()+",没有好友的话会少很多乐趣哦，让我们来看看谁和你在同一个城市吧！"+"" +
				"您也可以通过点击【菜单】-【好友】-【添加好友】-【同城有缘人】来找到和自己同一城市的玩家哦！ ");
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
		// Without a location, it only shows a failure message and leaves the guide in place;
		// clearGuide runs only on the path where the invoker starts.
		if(gameScreen.getLocation()==null){
			gameScreen.setStringFlag("定位失败，请稍后再试", false);
		}else{
			new LocationInvoker().start();
			clearGuide();
		}
	}
	
}

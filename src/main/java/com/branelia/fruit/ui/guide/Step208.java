/*
 * Builds the item-use alert for one guide step and then opens the player's orchard. runStep fills
 * the alert_tool layout from the plant that createFirstQuery returns, shows only the use line, and
 * places the alert. getTargetView returns the alert's okBt button, so it must run after runStep,
 * because alertView is null until then. finishStep builds a crop with createStartPacket, moves its
 * growth base time one hour back, and has the "myFarmWindow" OrchardPage show that crop's plots
 * for GameData.player and then show itself.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.ui.friend.OrchardPage;
import com.branelia.fruit.util.ViewUtil;

public class Step208 extends BaseStep {//道具使用提示
	/**
	 * Assigned only in runStep; getTargetView reads it.
	 */
	View alertView;
	
	@Override
	protected final void showContent() {
	}

	@Override
	protected final void runStep() {
		alertView = gameScreen.getViewAt(R.layout.alert_tool);
		PlantInstance plant=createFirstQuery();
		View stateView = alertView.findViewById(R.id.state);
		View useLineView= alertView.findViewById(R.id.useLine);
		View msgView = alertView.findViewById(R.id.msg);
		
		new ViewIconLoader(plant.getTemplate().getDescription(), alertView.findViewById(R.id.itemIcon), (byte) 0);
		// For a sellable template with a count of 3, the label reads "X3"; for any other template
		// it is set to an empty string.
		if (plant.getTemplate().isSellable())
			ViewUtil.setTextById(alertView, R.id.itemCount, "X"+plant.getCount());
		else
			ViewUtil.setTextById(alertView, R.id.itemCount, "");
		ViewUtil.setTextById(alertView, R.id.itemName, plant.getTemplate().getName());
		ViewUtil.setText(alertView.findViewById(R.id.itemDesc), plant.getTemplate().getIconName());
		
		ViewUtil.setTextById(alertView, R.id.itemType, "类型:"+plant.getTemplate().getDisplayName());
		ViewUtil.setTextById(alertView, R.id.itemUseTip, "用法:"+plant.getTemplate().getCropImage());
		ViewUtil.setTextById(alertView, R.id.itemUseDesc, "说明:"+plant.getTemplate().getUnit());
		ViewUtil.setTextById(useLineView, R.id.okBt, "使用");
		
		// Inside the use line only goShop is hidden, so okBt, labelled "使用" above, is the only
		// action left.
		ViewUtil.hideById(useLineView, R.id.goShop);
		ViewUtil.show(useLineView);
		ViewUtil.hide(msgView);
		ViewUtil.hide(stateView);
		
		placeAbsolute(alertView, 20, 100);
		placeAfterDelay(alertView, 7, -55, -10);
	}

	@Override
	protected final View getTargetView() {
		return alertView.findViewById(R.id.okBt);
	}

	@Override
	protected final void finishStep() {
		GameContext.getWindow("myFarmWindow");
		Crop crop = createStartPacket();
		OrchardPage win = (OrchardPage) GameContext.getWindow("myFarmWindow");
		//时间提前一小时
		crop.getGrowth().setBaseTime((int) (GameContext.getServerTimeMillis() / 1000) - 3600);
		// The base time is in whole seconds. A server time of 1,000,000,000 ms gives 1,000,000 s,
		// so the base becomes 996,400.
		win.showSitePlots(crop, GameData.player, true);
		win.show();
	}
}

/*
 * Same farm-field guidance as Step202, but the farm window is fetched in runStep and again in
 * finishStep, and the crop shown on finish has a base time six minutes before now before the
 * window is dismissed.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.ui.friend.OrchardPage;
import com.branelia.fruit.util.ViewUtil;

public class Step204 extends BaseStep {
	ImageView farmFieldView;
	OrchardPage farmWindow;

	@Override
	protected final void showContent() {
		ViewUtil.show((View) guiderLayer);
		this.hideTitle();
		String s = gameScreen.getResources().getString(R.string.DESC204);
		this.showDesc(s);
		String w = gameScreen.getResources().getString(R.string.GUIDE);
		this.showTip(w);
	}

	@Override
	protected final void runStep() {
		// finishStep fetches the window again, so it does not rely on this assignment.
		this.farmWindow = (OrchardPage) GameContext.getWindow("myFarmWindow");
		this.farmFieldView = captureView((AbsoluteLayout) farmWindow.findView(R.id.farmField));
		this.placeAfterDelay(farmFieldView, 7, 0, -50);
	}

	@Override
	protected final View getTargetView() {
		return farmFieldView;
	}

	@Override
	protected final void finishStep() {
		Crop crop = createStartPacket();
		farmWindow = (OrchardPage) GameContext.getWindow("myFarmWindow");
		// 对成长时间进行微调
		crop.getGrowth().setBaseTime((int) (GameContext.getServerTimeMillis() / 1000) - 6 * 60);
		farmWindow.showSitePlots(crop, GameData.player, false);
		farmWindow.dismiss();
	}

}

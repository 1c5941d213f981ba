/*
 * Snapshots the receiveBt view and passes it to placeAfterDelay; on finish a new start crop timed
 * from now is added to GameData.activeItems and shown on the farm window's plots.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.ui.friend.OrchardPage;
import com.branelia.fruit.util.ViewUtil;

public class Step2011 extends BaseStep {
	ImageView receiveButtonView;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		receiveButtonView = captureView(gameScreen.findViewById(R.id.receiveBt));
		placeAfterDelay(receiveButtonView, 3, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return receiveButtonView;
	}

	@Override
	protected final void finishStep() {
		OrchardPage farmWindow = (OrchardPage) GameContext.getWindow("myFarmWindow");
		Crop crop = createStartPacket();
		// Base time is the current server time in whole seconds; at 5,000,000 ms it is 5,000.
		crop.getGrowth().setBaseTime((int) (GameContext.getServerTimeMillis() / 1000));
		GameData.activeItems.add(crop);
		farmWindow.showSitePlots(crop, GameData.player, true);
	}

}

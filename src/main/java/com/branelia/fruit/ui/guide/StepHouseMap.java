/*
 * Delayed guide step that shows the shopHouse description with the tip and highlights the house
 * button. houseMapSeen is marked and saved as soon as the step appears. Finishing forwards a touch
 * to GameContext through onTouch.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.util.ViewUtil;

public class StepHouseMap extends BaseStep {
	private ImageView houseButton;
	
	@Override
	protected final long getDelay() {
		return 2000;
	}

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		
		showDesc(gameScreen.getResources().getString(R.string.shopHouse));
		ViewUtil.showById(guiderLayer, R.id.tip);
		GameData.readFlags.houseMapSeen = true;
		GameData.readFlags.save();
	}

	@Override
	protected final void runStep() {
		// Must be set here, because StepLauncher calls getTargetView right after runStep.
		houseButton = captureView(gameScreen.findViewById(R.id.houseBt));
		placeAfterDelay(houseButton, 3, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return houseButton;
	}

	@Override
	protected final void finishStep() {
		GameContext.getInstance().onTouch();
	}
}

/*
 * Delayed guide step that shows the message passed to its constructor and schedules
 * CollectTipRunnable for 2000 ms later. The message is compared with the GAIN_COLLECT_ORE and
 * GAIN_COLLECT_HOUSE strings. If it equals the first, oreCollected is set and saved; if it equals
 * the second, houseCollected is set and saved; any other text saves nothing.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.util.ViewUtil;

public class StepCollectItem extends BaseStep {
	/**
	 * Resolved by field initializers, which run before the constructor body, so gameScreen must be
	 * usable when the object is constructed.
	 */
	public String oreText = gameScreen.getResources().getString(R.string.GAIN_COLLECT_ORE);
	public String houseText = gameScreen.getResources().getString(R.string.GAIN_COLLECT_HOUSE);
	private String message;
	
	public StepCollectItem(String msg){
		this.message = msg;
	}
	
	@Override
	protected final long getDelay() {
		return 2000;
	}

	@Override
	protected final void showContent() {
		ViewUtil.show(guiderLayer);
		
		showDesc(message);
		ViewUtil.showById(guiderLayer, R.id.tip);
		guiderLayer.postDelayed(new CollectTipRunnable(this), 2000);
		if(oreText.equals(message)){
			GameData.readFlags.oreCollected = true;
			GameData.readFlags.save();
		}else if(houseText.equals(message)){
			GameData.readFlags.houseCollected = true;
			GameData.readFlags.save();
		}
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
	}

}

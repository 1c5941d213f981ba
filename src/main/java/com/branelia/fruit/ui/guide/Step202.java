/*
 * Points the player at the farm field: the farm window is fetched when the step is constructed,
 * showContent shows the DESC203 description with the GUIDE tip, and runStep snapshots the
 * farmField view and passes it to placeAfterDelay. On finish a new start crop timed from now is
 * shown on the plots and the farm window is dismissed.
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

public class Step202 extends BaseStep {
	ImageView farmFieldView;

	OrchardPage farmWindow;
	public Step202() {
		// The lookup runs at construction, before the step is launched, so "myFarmWindow" must
		// already be registered then.
		farmWindow = (OrchardPage) GameContext.getWindow("myFarmWindow");
	}

	@Override
	protected final void showContent() {
		ViewUtil.show((View) guiderLayer);
		this.hideTitle();
		String s = gameScreen.getResources().getString(R.string.DESC203);
		this.showDesc(s);
		String w = gameScreen.getResources().getString(R.string.GUIDE);
		this.showTip(w);
	}

	@Override
	protected final void runStep() {
		// The cast requires farmField to be an AbsoluteLayout; any other type throws
		// ClassCastException.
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
		crop.getGrowth().setBaseTime((int) (GameContext.getServerTimeMillis() / 1000));
		farmWindow.showSitePlots(crop, GameData.player, false);
		farmWindow.dismiss();
	}

}

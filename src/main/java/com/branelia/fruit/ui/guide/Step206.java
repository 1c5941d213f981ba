/*
 * Snapshots the farm window's toolsBt and passes it to placeAfterDelay; on finish the farm
 * window's tool line is shown and the createFirstQuery plant instance is merged into
 * GameData.effectTable.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.ui.friend.OrchardPage;
import com.branelia.fruit.util.ViewUtil;

public class Step206 extends BaseStep {
	private OrchardPage farmWindow;
	private ImageView toolsButtonView;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		// finishStep uses the window stored here, so runStep must run before finishStep.
		this.farmWindow = (OrchardPage) GameContext.getWindow("myFarmWindow");
		this.toolsButtonView = captureView(farmWindow.findView(R.id.toolsBt));
		this.placeAfterDelay(toolsButtonView, 0, 0, 10);
	}

	@Override
	protected final View getTargetView() {
		return toolsButtonView;
	}

	@Override
	protected final void finishStep() {
		farmWindow.showToolLine();
		PlantInstance plant = createFirstQuery();
		GameData.effectTable.addOrMerge(plant);
	}

}

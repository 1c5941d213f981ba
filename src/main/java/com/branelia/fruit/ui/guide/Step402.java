/*
 * Points the guide at the storehouse button. When the step is done, it resets GameData.effectTable
 * so that it holds only the entry from createThirdQuery, then refreshes the "storeWindow" page
 * with the argument 0.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.util.ViewUtil;
import com.branelia.fruit.ui.friend.StoreWindow;

public class Step402 extends BaseStep {//点击仓库
	private ImageView storehouseButton;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		storehouseButton = captureView(gameScreen.findViewById(R.id.storehouseBt));
		placeAfterDelay(storehouseButton, 3, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return storehouseButton;
	}

	@Override
	protected final void finishStep() {
		// Clearing first drops entries from earlier steps, such as the plant added by Step302, so
		// only the third-query entry remains.
		GameData.effectTable.clear();
		GameData.effectTable.addEntry(createThirdQuery());
		((StoreWindow) GameContext.getWindow("storeWindow"))
				.refresh(0);
	}
}

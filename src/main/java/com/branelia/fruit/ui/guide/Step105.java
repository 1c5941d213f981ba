/*
 * Fills the garden alert from the start crop's info, places it at (23, 150) base units and passes
 * it to placeAfterDelay, with its crop child as the target. On finish a SeedListPanel bound to a
 * new CropItem is stored in sharedWindows for Step1055.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.ItemInfo2;
import com.branelia.fruit.util.ImageEffects;
import com.branelia.fruit.util.ViewUtil;
import com.branelia.fruit.ui.friend.SeedListPanel;

public class Step105 extends BaseStep {
	View gardenPanel;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		// createMapInfo builds a new crop on every call, so the panel stored in finishStep is
		// bound to a different crop instance than the one shown here.
		ItemInfo2 itemInfo = createMapInfo().getCrop().getInfo();
		this.gardenPanel = gameScreen.getViewAt(R.layout.alert_gardens);
		new ViewIconLoader(itemInfo.getDescription(), gardenPanel.findViewById(R.id.gardenIcon));
		ViewUtil.setText(gardenPanel.findViewById(R.id.gardenName), (Object) itemInfo.getName());
		ViewUtil.setText(gardenPanel.findViewById(R.id.gardenDesc), (Object) itemInfo.getIconName());
		ViewUtil.hideById(gardenPanel, R.id.range);
		ImageEffects.applyGrayscale(gardenPanel.findViewById(R.id.detail));
		this.placeAbsolute(gardenPanel, 23, 150);
		this.placeAfterDelay(gardenPanel, 7, -70, -10);
	}

	@Override
	protected final View getTargetView() {
		return gardenPanel.findViewById(R.id.crop);
	}

	@Override
	protected final void finishStep() {
		SeedListPanel listPanel = new SeedListPanel();
		listPanel.bindGarden(createMapInfo());
		// The key must match the one Step1055 reads.
		sharedWindows.put("seedListWindow", listPanel);
	}

}

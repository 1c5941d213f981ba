/*
 * Snapshots the game view's enterMap view into the guide window and passes the snapshot to
 * placeAfterDelay; finishing closes all windows. getTargetView returns the snapshot, which is null
 * until runStep has run.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public class Step103 extends BaseStep {
	private ImageView enterMapView;

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		enterMapView = captureView(gameScreen.findViewById(R.id.enterMap));
		placeAfterDelay(enterMapView, 3, 0, 0);
	}

	@Override
	protected final View getTargetView() {
		return enterMapView;
	}

	@Override
	protected final void finishStep() {
		gameScreen.closeAllWindows();
	}

}

/*
 * Places a new ImageView with a fixed drawable at a scaled position in the guide window, resizes
 * it and passes it to placeAfterDelay; the guider panel is hidden and the icon is the target.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.util.ViewUtil;

public class Step1044 extends BaseStep {
	ImageView guideIconView;
	
	public Step1044() {
		// Field initializers have already set gameScreen when this body runs, so its context can
		// build the view.
		this.guideIconView = new ImageView(gameScreen.getContext());
	}

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		guideIconView.setBackgroundResource(R.drawable.tengwanyuan);
		this.placeAbsolute(guideIconView, 135, 300);
		// The layout params exist only after placeAbsolute has added the view, so this must follow
		// it. At density 1.5 the icon sits at (202, 450) and measures 135 by 117.
		ViewGroup.LayoutParams params = guideIconView.getLayoutParams();
		params.width = (int) (90 * GameContext.density);
		params.height = (int) (78 * GameContext.density);
		guideIconView.setLayoutParams(params);
		this.placeAfterDelay(guideIconView, 6, -5, 0);
	}

	@Override
	protected final View getTargetView() {
		return guideIconView;
	}

	@Override
	protected final void finishStep() {
	}
	
}

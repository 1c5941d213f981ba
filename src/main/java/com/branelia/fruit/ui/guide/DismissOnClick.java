/*
 * When clicked, ends the launcher's current guide step and hands over to the next one, but only
 * once the step's delay has passed since its startTime.
 */
package com.branelia.fruit.ui.guide;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

final class DismissOnClick implements View.OnClickListener {
	final StepLauncher step;

	DismissOnClick(StepLauncher stepLauncher) {
		this.step = stepLauncher;
	}

	@Override
	public final void onClick(View view) {
		 // Ignore clicks until the step's delay has passed
		 if (System.currentTimeMillis() - this.step.step.startTime >= this.step.step.getDelay()) {
            // Clearing stepDone stops the arrow bobbing. The guiderLayer's layout params are read
            // before removeAllViews so that it is re-added alone at the same place.
            this.step.step.stepDone = false;
            this.step.step.finishStep();
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.step.step.guiderLayer.getLayoutParams();
            this.step.step.guideWindow.removeAllViews();
            this.step.step.guideWindow.addView(this.step.step.guiderLayer, lp);
            ViewUtil.hideById(this.step.step.guiderLayer, R.id.title);
            if (this.step.step.snapshotView != null) {
                ((BitmapDrawable) this.step.step.snapshotView.getBackground()).getBitmap().recycle();
                this.step.step.snapshotView = null;
            }
            BaseStep.launchNextStep(this.step.step);
        }

	}
}

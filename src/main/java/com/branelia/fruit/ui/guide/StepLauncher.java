/*
 * Runnable that starts one guide step. It removes any old highlight overlay, drops the guide
 * window's click handler and shows the window. It then calls showContent, runStep and onEnter in
 * that order, stamps startTime, and attaches DismissOnClick to the click target.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

final class StepLauncher implements Runnable{
	final BaseStep step;
	
	StepLauncher(BaseStep step){
		this.step = step;
	}
	
	@Override
	public final void run(){
		if(step.highlightOverlay!=null){
			step.guideWindow.removeView(step.highlightOverlay);
		}
		step.guideWindow.setOnClickListener(null);
		ViewUtil.show(step.guideWindow);
		step.stepDone = false;
		step.showContent();
		step.runStep();
		step.onEnter();
		step.startTime = System.currentTimeMillis();
		View target = step.getTargetView();
		// Targets that are the alert view or the guider layer, or that contain rewardContent, hand
		// the click to the whole guide window; for example, a step returning guiderLayer is
		// dismissed by a tap anywhere.
		if(target == step.alertMsgView || target == step.guiderLayer || 
				target != null && target.findViewById(R.id.rewardContent)!=null){
			target = step.guideWindow;
		}
		target.setOnClickListener(new DismissOnClick(this));
	}
}

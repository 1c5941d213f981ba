/*
 * Makes the guide arrow bob in place. Each run re-adds the step's highlightOverlay shifted by the
 * offset given to setOffset, and the overlay's Boolean tag picks the direction, so runs alternate
 * back and forth. The runnable reschedules itself while the step is marked done.
 */
package com.branelia.fruit.ui.guide;

import android.widget.AbsoluteLayout;

import com.branelia.fruit.core.GameContext;

final class ArrowMover implements Runnable {
	final BaseStep step;
	private int offsetX, offsetY;
	ArrowMover(BaseStep baseStep) {
		this.step = baseStep;
	}
	
	public final void setOffset(int ofsx, int ofsy) {
		this.offsetX = ofsx;
		this.offsetY = ofsy;
	}

	@Override
	public final void run() {
		int location[] = new int[2];
		this.step.highlightOverlay.getLocationInWindow(location);
		int x = location[0], y = location[1];
		
		// The tag tells which way the arrow moves next
		if (((Boolean) this.step.highlightOverlay.getTag()).booleanValue()) {
			this.step.highlightOverlay.setTag(new Boolean(false));
			this.step.guideWindow.removeView(this.step.highlightOverlay);
			this.step.guideWindow.addView(this.step.highlightOverlay, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, x + (int) (offsetX * GameContext.density), y + (int) (offsetY * GameContext.density)));
		} else {
			this.step.highlightOverlay.setTag(new Boolean(true));
			this.step.guideWindow.removeView(this.step.highlightOverlay);
			this.step.guideWindow.addView(this.step.highlightOverlay, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, x - (int) (offsetX * GameContext.density), y - (int) (offsetY * GameContext.density)));
		}
		// Once stepDone is cleared, as DismissOnClick does, the next run removes the overlay
		// instead of scheduling another move.
		if (this.step.stepDone) {
			this.step.scheduleGuiderHide();
			return;
		}
		if (this.step.highlightOverlay != null) {
			this.step.guideWindow.removeView(this.step.highlightOverlay);
			return;
		}
	}
}

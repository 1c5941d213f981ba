/*
 * Places a guide arrow beside a target view. It works out a window position from the target's
 * location and a direction from 0 to 7, rotates the arrow bitmap to match, adds it to the step's
 * guideWindow and starts the bobbing. Each direction also sets the step's hideGuiderTask offset,
 * which points the bob toward the target.
 */
package com.branelia.fruit.ui.guide;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;

final class ShowArrowRunnable implements Runnable {
	final View target;
	final BaseStep step;
	final int direction, offsetX, offsetY;
	
	ShowArrowRunnable(BaseStep st, View target, int dir, int ofsx, int ofsy) {
		this.step = st;
		this.target = target;
		this.direction = dir;
		this.offsetX = ofsx;
		this.offsetY = ofsy;
	}
	
	@Override
	public final void run() {
		Bitmap arrow = step.gameScreen.getBitmap(R.drawable.oblique_arrow_right);
		int w = arrow.getWidth();
		int h = arrow.getHeight();
		int location[] = new int[2];
		target.getLocationInWindow(location);
		int x = location[0];
		int y = location[1];
		// l is the bitmap's diagonal, used to centre the arrow along one side of the target. For a
		// 30 by 40 arrow, l is 50, so direction 1 moves y up by 25 minus half the target's height
		// and moves x left by 50.
		int l = (int)Math.sqrt(w * w + h * h);
		// Place the arrow beside the target; directions go round in 45 degree steps
		switch (this.direction) {
			// A direction outside 0 to 7 leaves the arrow at the target's top-left corner and
			// keeps whatever hideGuiderTask offset was set before.
			default:
				break;
			case 0:
				y += target.getHeight();
				step.hideGuiderTask.setOffset(10, -10);
				x -= w;
				break;
			case 1:
				y -= (l / 2 - target.getHeight() / 2);
				step.hideGuiderTask.setOffset(10, 0);
				x -= l;
				break;
			case 2:
				step.hideGuiderTask.setOffset(10, 10);
				x -= w;
				y -= h;
				break;
			case 3:
				x -= (l / 2 - target.getWidth() / 2);
				step.hideGuiderTask.setOffset(0, 10);
				y -= l;
				break;
			case 4:
				x += target.getWidth();
				step.hideGuiderTask.setOffset(-10, 10);
				y -= h;
				break;
			case 5:
				x += target.getWidth();
				y -= (l / 2 - target.getHeight() / 2);
				step.hideGuiderTask.setOffset(-10, 0);
				break;
			case 6:
				x += target.getWidth();
				y += target.getHeight();
				step.hideGuiderTask.setOffset(-10, -10);
				break;
			case 7:
				x -= (l / 2 - target.getWidth() / 2);
				y += target.getHeight();
				step.hideGuiderTask.setOffset(0, -10);
				break;
		}

		// Rotated arrows are cached per direction
		if (this.direction != 0) {
			Bitmap cached = this.step.gameScreen.getBitmapCache().getBitmap("down" + this.direction);
			if (cached != null){	
				arrow = cached;
			}
			else {
				Matrix matrix = new Matrix();
				matrix.postRotate(45F * this.direction);
				arrow = Bitmap.createBitmap(arrow, 0, 0, w, h, matrix, true);
				this.step.gameScreen.getBitmapCache().putBitmap("down" + this.direction, arrow);
			}
		}
		this.step.highlightOverlay = new ImageView(this.step.gameScreen.getContext());
		this.step.highlightOverlay.setBackgroundDrawable(new BitmapDrawable(this.step.gameScreen.getResources(), arrow));
		// The extra offset is scaled by GameContext.density before it is added
		// to the window position.
		this.step.guideWindow.addView(this.step.highlightOverlay, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, (int)( offsetX * GameContext.density) + x, (int)( offsetY * GameContext.density) + y));
		// The true tag sets the first bob direction and stepDone marks the arrow as active. Both
		// are set before scheduleGuiderHide, and ArrowMover reads both.
		this.step.highlightOverlay.setTag(new Boolean(true));
		this.step.stepDone = true;
		this.step.scheduleGuiderHide();
	}
}

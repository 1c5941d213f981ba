/*
 * Plays the radar animation, showing the target view and the block overlay while it runs and
 * hiding both when it ends. A lock object exists only between start and end, which isAnimating
 * reports, and its notifyAll at the end wakes any thread waiting on it.
 */
package com.branelia.fruit.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.util.ViewUtil;

public final class RadarAnimator implements Animation.AnimationListener {
	private Object pendingLock = null;
	private View view;
	private View blockView;
	private Animation radarAnim;

	public RadarAnimator(View view) {
		this.view = view;
		radarAnim = AnimationUtils.loadAnimation(GameContext.getInstance().getApplicationContext(),
				R.anim.radar);
		radarAnim.setInterpolator(new LinearInterpolator());
		radarAnim.setAnimationListener(this);
		blockView = GameContext.getInstance().findViewById(R.id.block);
	}

	public boolean isAnimating() {
		return pendingLock != null;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ViewUtil.hide(view);
		ViewUtil.hide(blockView);
		// The lock is copied and the field cleared before notifying, so a woken thread already
		// sees isAnimating return false.
		Object lock = this.pendingLock;
		this.pendingLock = null;
		if (lock != null) {
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (pendingLock == null) {
			pendingLock = new Object();
		}
		ViewUtil.show(view);
		ViewUtil.show(blockView);
	}
}

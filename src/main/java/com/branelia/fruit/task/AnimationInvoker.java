/*
 * Base for tasks that play a view animation and block until it has ended, holding the game lock
 * while an overlay view covers input. before runs on the calling thread, takes the lock and starts
 * the animation. work runs on the background thread, calls runAnimation, then waits on a private
 * monitor until onAnimationEnd has counted total ends. after, posted back to the handler thread,
 * stops everything and releases the lock.
 */
package com.branelia.fruit.task;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.util.ViewUtil;

public abstract class AnimationInvoker extends Invoker implements
		Animation.AnimationListener {
	protected View view;
	private Object lock = null;
	private View blockView;
	private Animation animation;
	private int finished = 0;
	private int total = 1;

	public AnimationInvoker(View view, Animation anim) {
		this(view, anim, false);
	}

	/**
	 * Forces a linear interpolator, one repeat and this object as listener, so onAnimationEnd
	 * drives the wait in work; total is fixed at 1.
	 */
	private AnimationInvoker(View view, Animation anim, boolean reserved) {
		this.view = view;
		this.total = 1;
		this.animation = anim;
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(1);
		anim.setAnimationListener(this);
		this.lock = new Object();
		this.blockView = GameContext.getInstance().findViewById(R.id.animBlock);
	}

	@Override
	protected void before() {
		// Taken here and released only in after, which UiUpdater always runs, so it is freed even
		// when work or onSuccess fails.
		GameContext.getInstance().getLock().lock();
		ViewUtil.show(view);
		Drawable drawable = view.getBackground();
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable animation = (AnimationDrawable) drawable;
			animation.setOneShot(false);
			animation.start();
		}
		ViewUtil.show(blockView);

		view.startAnimation(this.animation);
		ui.setBackKeyValid(false);
	}

	@Override
	protected final void work() throws GameException {
		runAnimation();
		// wait until the animation has ended the required number of times
		synchronized (this.lock) {
			while (this.finished < this.total) {
				try {
					// An interrupt is only logged; the loop re-checks the count and keeps waiting.
					this.lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected final String startMessage() {
		return null;
	}

	protected abstract void runAnimation() throws GameException;

	@Override
	protected void after() {
		Drawable drawable = view.getBackground();
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable animation = (AnimationDrawable) drawable;
			animation.stop();
		}
		ViewUtil.hide(view);
		ViewUtil.hide(blockView);
		view.clearAnimation();
		((ViewGroup) blockView).clearDisappearingChildren();
		ui.setBackKeyValid(true);
		GameContext.getInstance().getLock().unlock();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		synchronized (this.lock) {
			this.finished++;
			// Restarts the animation on every end, so it keeps looping until after clears it.
			view.startAnimation(this.animation);
			this.lock.notifyAll();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

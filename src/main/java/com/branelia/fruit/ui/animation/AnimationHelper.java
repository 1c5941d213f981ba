/*
 * Swaps and restarts frame animations used as view backgrounds. A running background animation is
 * stopped before it is replaced, and any new AnimationDrawable is set to loop and started.
 */
package com.branelia.fruit.ui.animation;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.branelia.fruit.core.GameContext;

public final class AnimationHelper {

	public static void setAnimationBackground(View v, int resId) {
		Drawable d = v.getBackground();
		if (d instanceof AnimationDrawable) {
			((AnimationDrawable) d).stop();
		}
		v.setBackgroundDrawable(GameContext.getInstance().getDrawableById(resId));
		d = v.getBackground();
		if (d instanceof AnimationDrawable) {
			AnimationDrawable ad = (AnimationDrawable) d;
			ad.setOneShot(false);
			ad.start();
		}
	}

	/**
	 * Stops and then starts the current background animation in looping mode. A background that is
	 * not an AnimationDrawable is left as it is.
	 */
	public static void restartAnimation(View v) {
		Drawable d = v.getBackground();
		if (d instanceof AnimationDrawable) {
			((AnimationDrawable) d).stop();
		}
		d = v.getBackground();
		if (d instanceof AnimationDrawable) {
			AnimationDrawable ad = (AnimationDrawable) d;
			ad.setOneShot(false);
			ad.start();
		}
	}

}

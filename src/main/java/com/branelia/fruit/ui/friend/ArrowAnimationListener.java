/*
 * When its animation ends, puts an upward-arrow bitmap on the farm screen's slide button and hides
 * the two views given to the constructor. The bitmap is shared through the activity's bitmap cache
 * under the key "up", so later animation ends reuse the same object instead of building a new one.
 */
package com.branelia.fruit.ui.friend;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

final class ArrowAnimationListener extends AnimationAdapter {
	final FarmScreen owner;

	ArrowAnimationListener(FarmScreen owner, View firstView, View secondView) {
		super(owner, null, firstView, secondView);
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Resources resourses = owner.activity.getResources();
		// Decoded on every call, but it is only used as the source for the rotation when the cache
		// lookup misses.
		Bitmap bitMap = BitmapFactory.decodeResource(resourses, R.drawable.xiala);

		// the "up" arrow is the down arrow rotated, cached after first use
		Bitmap bitmap = owner.activity.getBitmapCache().getBitmap(
				"up");
		if (bitmap == null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(180);
			bitmap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(),
					bitMap.getHeight(), matrix, true);
			owner.activity.getBitmapCache().putBitmap(
					"up", bitmap);
		}
		owner.slideButton.setBackgroundDrawable(new BitmapDrawable(resourses,
				bitmap));

		ViewUtil.hide(secondView);
		ViewUtil.hide(firstView);
	}
}

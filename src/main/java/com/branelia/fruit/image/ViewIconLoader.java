/*
 * Loads an image as a view's background. The view is tagged with the request time under R.id.icon,
 * so a result is applied only if no later loader has tagged the same view. The two-argument
 * constructor uses registerSized and the three-argument one uses register; the byte's value is
 * never read.
 */
package com.branelia.fruit.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.branelia.fruit.R;

public final class ViewIconLoader extends ImageRequest {
	private long requestTime;
	private View view;

	public ViewIconLoader(String path, View view) {
		requestTime = System.currentTimeMillis();
		this.view = view;
		this.view.setTag(R.id.icon, requestTime);
		registerSized(path);
	}

	public ViewIconLoader(String url, View view, byte isAbsolutePath) {
		requestTime = System.currentTimeMillis();
		this.view = view;
		this.view.setTag(R.id.icon, requestTime);
		register(url);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onLoaded(Drawable drawable) {
		// The tag is unboxed and compared by value; a mismatch means a newer request owns the
		// view.
		if ((Long) this.view.getTag(R.id.icon) == requestTime) {
			if (view.getBackground() != null)
				view.getBackground().setCallback(null);
			view.setBackgroundDrawable(drawable);
		}
	}
}

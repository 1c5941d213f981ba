package com.branelia.fruit.image;

import android.graphics.drawable.Drawable;

/**
 * Hands a loaded drawable to its request.
 */
final class DrawableDelivery implements Runnable {
	final ImageLoader loader;
	Drawable drawable;
	ImageRequest request;

	public DrawableDelivery(ImageLoader loader,Drawable drawable, ImageRequest req) {
		this.loader = loader;
		this.drawable = drawable;
		request = req;
	}

	/*
	 * Deliver image
	 */
	public final void run() {
		request.onLoaded(drawable);
	}
}

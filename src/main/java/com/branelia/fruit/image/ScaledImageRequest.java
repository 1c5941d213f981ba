/*
 * Passes an image request's result to a PlotItem, reloading images that reach targetHeight at a
 * reduced scale before applying them and resetting the game context.
 */
package com.branelia.fruit.image;

import android.graphics.drawable.Drawable;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.ui.map.overlay.PlotItem;

public final class ScaledImageRequest extends ImageRequest {
	public static final int targetHeight;
	static {
		// Scaled by screen density; e.g. a density of 2.0 gives 124 pixels.
		targetHeight = (int) (62 * GameContext.density);
	}
	private PlotItem callback;

	public ScaledImageRequest(String key, PlotItem item) {
		callback = item;
		// Must follow the callback assignment, because register may call onLoaded before the
		// constructor returns.
		register(key);
	}

	@Override
	public final void onLoaded(Drawable currentImage) {
		Drawable drawable = currentImage;
		// Both the placeholder and the downloaded image pass through here. The value passed is
		// targetHeight*100 divided by the image height; e.g. target 124 and height 248 give 50.
		if (currentImage.getIntrinsicHeight() >= targetHeight) {
			drawable = GameContext.getInstance().loadDrawableScaled(
					getKey(),
					targetHeight * 100
							/ currentImage.getIntrinsicHeight());
		}
		callback.applyIcon(drawable);
		GameContext.getInstance().onReset();
	}
}

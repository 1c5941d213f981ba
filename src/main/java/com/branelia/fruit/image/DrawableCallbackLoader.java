/*
 * Image request that hands the loaded drawable to a crop overlay item through applyIcon.
 */
package com.branelia.fruit.image;

import android.graphics.drawable.Drawable;

import com.branelia.fruit.ui.map.overlay.CropItem;

public final class DrawableCallbackLoader extends ImageRequest {

	private CropItem cropItem;

	public DrawableCallbackLoader(String path, CropItem cropItem) {
		this.cropItem = cropItem;
		// Goes through registerSized, while the other constructor uses register.
		registerSized(path);
	}

	/**
	 * The byte argument only selects this overload, which calls register with the URL as given;
	 * its value is never read.
	 */
	public DrawableCallbackLoader(String url, CropItem cropItem,
			byte isAbsolutePath) {
		this.cropItem = cropItem;
		register(url);
	}

	@Override
	public void onLoaded(Drawable drawable) {
		cropItem.applyIcon(drawable);
	}

}

package com.branelia.fruit.image;

import android.graphics.drawable.Drawable;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;

/**
 * Abstraction representing a request of loading image.
 * 
 */
public abstract class ImageRequest {
	public static String baseUrl = GameContext.imageBaseUrl;
	private String key;

	public Drawable getPlaceholder() {
		return GameContext.getInstance().getDrawableById(R.drawable.stub);
	}

	/**
	 * Callback when the image is available. If the image is not cached yet it
	 * first receives the placeholder and later the loaded image.
	 * 
	 * @param currentImage
	 *            the placeholder or the loaded image
	 */
	public abstract void onLoaded(Drawable currentImage);

	protected final void register(String key) {
		this.key = key;
		ImageLoader loader = ImageLoader.getInstance();
		loader.load(this);
	}

	public final String getKey() {
		return key;
	}

	protected final void registerSized(String key) {
		this.key = key;
		ImageLoader loader = ImageLoader.getInstance();
		loader.loadSized(this);
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ImageRequest)) {
			return false;
		}
		return ((ImageRequest) obj).key.equals(key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}
}

package com.branelia.fruit.ui;

import android.content.Context;

import com.branelia.fruit.core.GameContext;

import java.io.File;

/**
 * Where a new avatar picture is kept until it is uploaded.
 */
public final class PhotoHelper {
	private static final String PHOTO_NAME = "photo.png";

	private PhotoHelper() {
	}

	/**
	 * The photo file (it may not exist yet), in storage that the gallery's crop can write to when
	 * there is any; null when no directory can be had.
	 */
	public static File createPhotoFile() {
		Context context = GameContext.getInstance().getContext();
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		if (dir == null || (!dir.exists() && !dir.mkdirs())) {
			return null;
		}
		return new File(dir, PHOTO_NAME);
	}
}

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
	 * The photo file in the app's files directory (it may not exist yet); null when the directory
	 * can't be had.
	 */
	public static File createPhotoFile() {
		Context context = GameContext.getInstance().getContext();
		File dir = context.getFilesDir();
		if (dir == null || (!dir.exists() && !dir.mkdirs())) {
			return null;
		}
		return new File(dir, PHOTO_NAME);
	}
}

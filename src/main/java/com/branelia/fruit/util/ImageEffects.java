/*
 * Holds shared bitmap decode options and two colour filters, all built once at class load. It also
 * has helpers that convert bitmaps, set drawable bounds, and grey out or dim a view's bitmap
 * background.
 */
package com.branelia.fruit.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.branelia.fruit.core.GameContext;

public final class ImageEffects {
	private static ColorMatrixColorFilter grayscaleFilter = null;
	public static ColorMatrixColorFilter brightenFilter = null;

	public static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	static {
		// Assets are treated as 240 dpi and scaled to the device density, which is read from
		// GameContext when this class loads, so it must be set first. RGB_565 drops alpha and uses
		// 2 bytes per pixel.
		decodeOptions.inDensity = 240;
		decodeOptions.inTargetDensity = GameContext.densityDpi;
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;

		// 图像置灰
		ColorMatrix matrixGrayscale = new ColorMatrix();
		// Every output colour channel becomes 0.308 R + 0.609 G + 0.082 B, and alpha passes
		// through unchanged.
		matrixGrayscale.set(new float[] { 0.308f, 0.609f, 0.082f, 0f, 0f, 0.308f,
				0.609f, 0.082f, 0f, 0f, 0.308f, 0.609f, 0.082f, 0f, 0f, 0f, 0f, 0f,
				1f, 0f });

		grayscaleFilter = new ColorMatrixColorFilter(matrixGrayscale);

		// 图像亮化
		ColorMatrix matrixBrighten = new ColorMatrix();
		// Adds 100 to red and 70 to green, subtracts 16 from blue, and leaves alpha as it is.
		matrixBrighten.set(new float[] { 1, 0, 0, 0, 100, 0, 1, 0, 0, 70, 0, 0, 1,
				0, -16, 0, 0, 0, 1, 0 });

		brightenFilter = new ColorMatrixColorFilter(matrixBrighten);
	}

	/**
	 * The source is recycled, so callers must use only the returned copy afterwards.
	 */
	public static Bitmap convertToArgb4444(Bitmap source) {
		Bitmap dest = source.copy(Bitmap.Config.ARGB_4444, false);
		source.recycle();
		return dest;
	}

    public static Drawable centerDrawable(Drawable dw) {
        int height = dw.getIntrinsicHeight();
        int width = dw.getIntrinsicWidth();
        // The bounds are centred on the origin, so a 40x30 drawable spans -20..20 by -15..15.
        dw.setBounds(-width / 2, -height / 2, width / 2, height / 2);
        return dw;
    }

	public static void applyGrayscale(View view) {
		Drawable drawable = view.getBackground();
		// The filter is set on a new drawable around the same bitmap, which leaves the old
		// drawable object unfiltered. Backgrounds that are not bitmaps stay as they are.
		if (drawable != null && drawable instanceof BitmapDrawable) {
			drawable = new BitmapDrawable(GameContext.getInstance().getResources(),
					((BitmapDrawable) drawable).getBitmap());
			((BitmapDrawable) drawable).setColorFilter(grayscaleFilter);
			view.setBackgroundDrawable(drawable);
		}
	}
    public static Drawable bottomAlignDrawable(Drawable dw) {
        int height = dw.getIntrinsicHeight();
        int width = dw.getIntrinsicWidth();
        // The drawable is centred horizontally with its bottom edge 48 dp below the origin, so at
        // density 1.5 a 100-px-high drawable spans -28..72.
        dw.setBounds(-width / 2, (int)(GameContext.density * 48) - height, width / 2, (int)(GameContext.density * 48));
        return dw;
    }
    
    public static void applyDim(View view){
		Drawable drawable = view.getBackground();
		if (drawable != null && drawable instanceof BitmapDrawable) {
			drawable = new BitmapDrawable(GameContext.getInstance().getResources(),
					((BitmapDrawable) drawable).getBitmap());
			// 153 of 255 is 60% opacity.
			drawable.setAlpha(153);
            view.setBackgroundDrawable(drawable);
		}
	}
}

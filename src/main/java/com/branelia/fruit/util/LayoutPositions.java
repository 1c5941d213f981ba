/*
 * Computes AbsoluteLayout positions for drawables placed over nine fixed anchor points. The anchor
 * coordinates are scaled by screen density once at class load; both methods centre the drawable
 * horizontally on the chosen anchor and place its bottom edge above the anchor's height.
 */
package com.branelia.fruit.util;

import android.graphics.drawable.Drawable;
import android.widget.AbsoluteLayout;

import com.branelia.fruit.core.GameContext;

public final class LayoutPositions {
	private static int baseWidth = (int) (480 * GameContext.density);
	private static int baseHeight = (int) (480 * GameContext.density);
	/**
	 * Nine [x, y] pairs; valid anchor indexes are 0 through 8.
	 */
	private static int anchorOffsets[][];

	static {
		anchorOffsets = new int[9][2];
		anchorOffsets[0][0] = 240;
		anchorOffsets[0][1] = 240;

		anchorOffsets[1][0] = 315;
		anchorOffsets[1][1] = 180;

		anchorOffsets[2][0] = 165;
		anchorOffsets[2][1] = 180;

		anchorOffsets[3][0] = 390;
		anchorOffsets[3][1] = 120;

		anchorOffsets[4][0] = 240;
		anchorOffsets[4][1] = 120;

		anchorOffsets[5][0] = 90;
		anchorOffsets[5][1] = 120;

		anchorOffsets[6][0] = 315;
		anchorOffsets[6][1] = 60;

		anchorOffsets[7][0] = 165;
		anchorOffsets[7][1] = 60;

		anchorOffsets[8][0] = 240;
		anchorOffsets[8][1] = 0;

		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 2; j++) {
				// The compound assignment truncates the float product back to int; e.g. 315 at
				// density 1.5 becomes 472.
				anchorOffsets[i][j] *= GameContext.density;
			}
		}
	}

	public static AbsoluteLayout.LayoutParams layoutAbove(int anchor,
			Drawable objectDrawable, int yOffset, int margin) {
		// centre horizontally on the anchor, bottom edge above it
		int objectLeft = anchorOffsets[anchor][0]
				- objectDrawable.getIntrinsicWidth() / 2;
		// At density 1, anchor 0, a 40x30 drawable, yOffset 400 and margin 10 give left 240 - 20 =
		// 220 and top 400 - 30 - 240 - 10 = 120.
		int objectTop = yOffset - objectDrawable.getIntrinsicHeight()
				- anchorOffsets[anchor][1] - margin;
		return new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, objectLeft, objectTop);
	}

	public static AbsoluteLayout.LayoutParams layoutAboveWithMargin(int anchor,
			Drawable objectDrawable, int yOffset, int margin) {
		// centre horizontally on the anchor, bottom edge above it
		int objectLeft = anchorOffsets[anchor][0]
				- objectDrawable.getIntrinsicWidth() / 2;
		// Same as layoutAbove but moved up a further 50 density-scaled pixels, e.g. 75 at density
		// 1.5.
		int objectTop = yOffset - objectDrawable.getIntrinsicHeight()
				- anchorOffsets[anchor][1] - margin - (int)(50 * GameContext.density);
		return new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, objectLeft, objectTop);
	}
}

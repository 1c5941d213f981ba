package com.branelia.fruit.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * A bitmap that keeps turning about its centre while it is shown (the loading gear, the earth on
 * the start page). reset() starts the turn again from upright.
 */
public final class AnimImage extends View {
	private static final int FRAME_MS = 50;
	private static final int STEP_DEGREES = 6;

	private final Bitmap bitmap;
	/** 1 turns clockwise, -1 anticlockwise. */
	private final int direction;
	private int angle;

	public AnimImage(Context context, Bitmap bitmap) {
		this(context, bitmap, (byte) 1);
	}

	/** direction 0 turns anticlockwise, any other value clockwise. */
	public AnimImage(Context context, Bitmap bitmap, byte direction) {
		super(context);
		this.bitmap = bitmap;
		this.direction = direction == 0 ? -1 : 1;
	}

	public void reset() {
		angle = 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = bitmap == null ? 0 : bitmap.getWidth();
		int h = bitmap == null ? 0 : bitmap.getHeight();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.save();
		canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
		canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2f,
				(getHeight() - bitmap.getHeight()) / 2f, null);
		canvas.restore();
		if (getVisibility() == VISIBLE && getWindowToken() != null) {
			angle = (angle + direction * STEP_DEGREES) % 360;
			postInvalidateDelayed(FRAME_MS);
		}
	}
}

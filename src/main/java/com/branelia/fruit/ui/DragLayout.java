package com.branelia.fruit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

/**
 * A layer that remembers the raw X where the last touch went down, so that its touch listener can
 * tell a horizontal swipe or drag from that point. The listener may move the anchor (setDownX).
 */
public final class DragLayout extends AbsoluteLayout {
	private int downX;

	public DragLayout(Context context) {
		super(context);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getRawX();
		}
		return super.dispatchTouchEvent(event);
	}

	public int getDownX() {
		return downX;
	}

	public void setDownX(int downX) {
		this.downX = downX;
	}
}

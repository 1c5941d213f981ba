/*
 * Gives full-screen panels a shared lifecycle. open() runs the subclass's onOpen() to build its
 * views, marks the panel started and shows it. dismiss() hides it, recycles the cached backgrounds
 * and lets the subclass tear down in onClose(). show() and onHide() toggle the root view's
 * visibility, and both stamp GameContext.lastActionTime.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.ui.BackgroundCache;
import com.branelia.fruit.ui.PageView;

public abstract class BasePanel extends PageView {

	private boolean visible = false;
	private boolean started = false;
	protected BackgroundCache resources = new BackgroundCache();

	protected abstract void onOpen();

	protected abstract void onClose();

	protected abstract View getRootView();

	public final View findView(int id) {
		return getRootView().findViewById(id);
	}

	public void show() {
		// 显示时，更新上次刷新时间
		GameContext.lastActionTime = System.currentTimeMillis();
		// The flag keeps repeat calls from pushing the panel onto the activity's window stack more
		// than once while it stays visible.
		if (visible == false) {
			visible = true;
			activity.pushWindow(this);
			View root = getRootView();
			root.setVisibility(View.VISIBLE);
		}
	}

	public void dismiss() {
		onHide();
		resources.recycleBackgrounds();
		onClose();
		started = false;
		System.gc();
	}

	public void playOpenSound() {
		SoundPlayer.playSound(R.raw.sfx_window_open);
	}

	public void playClickSound() {
		SoundPlayer.playSound(R.raw.sfx_button_default);
	}

	public void onHide() {
		// 界面消失时，更新上次刷新时间
		GameContext.lastActionTime = System.currentTimeMillis();
		visible = false;
		View root = getRootView();
		root.setVisibility(View.GONE);
	}

	/**
	 * onOpen() runs first, so getRootView() already has a view when show() makes it visible.
	 */
	public final void open() {
		onOpen();
		started = true;
		show();
	}

	public final boolean isVisible() {
		return visible;
	}

	public final boolean isStarted() {
		return started;
	}

}

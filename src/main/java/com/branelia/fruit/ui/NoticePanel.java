/*
 * Shows a user's avatar on the notice icon and blinks it through NoticeBlinkTask until the notice
 * is tapped, reset or hidden; the blinking flag keeps a second blink chain from starting.
 */
package com.branelia.fruit.ui;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.ViewUtil;

public final class NoticePanel extends PageView implements View.OnClickListener {
	ImageView annIcon;
	private View notifyNotice;
	boolean blinking = false;
	Runnable blinkTask = new NoticeBlinkTask(this);
	int blinkDelay = 1000;

	@Override
	protected void initViews() {
		annIcon = (ImageView) activity.findViewById(R.id.annBt);
		notifyNotice = activity.findViewById(R.id.notifyNotice);
		notifyNotice.setOnClickListener(this);
	}

	public void showNotice(UserInfo bean) {
		new AvatarIconLoader(bean, annIcon);
		// The 60x45 dp size is converted to pixels; for example, density 2.0 gives 120x90.
		ViewUtil.setSize(annIcon, (int) (60
				* GameContext.density), (int) (45
				* GameContext.density));
		// A repeat notice while blinking only swaps the avatar, and the running chain keeps going.
		if (!blinking) {
			blinking = true;
			annIcon.postDelayed(blinkTask, blinkDelay);
		}
	}

	public void hideNotice() {
		annIcon.removeCallbacks(blinkTask);
		blinking = false;
		ViewUtil.hide(annIcon);
	}

	public void resetNotice() {
		// The pending NoticeBlinkTask is removed. The icon is forced visible so it is not left
		// hidden mid-blink.
		annIcon.removeCallbacks(blinkTask);
		blinking = false;
		ViewUtil.setBackground(annIcon, R.drawable.info_up);
		ViewUtil.show(annIcon);
	}

	@Override
	public void onClick(View v) {
		if (v == notifyNotice) {
			activity.onUpdate();
			// This is the same reset as resetNotice, applied only while a blink is running;
			// activity.onUpdate runs on every tap.
			if (blinking) {
				annIcon.removeCallbacks(blinkTask);
				blinking = false;
				ViewUtil.setBackground(annIcon, R.drawable.info_up);
				ViewUtil.show(annIcon);
			}
		}
	}
}

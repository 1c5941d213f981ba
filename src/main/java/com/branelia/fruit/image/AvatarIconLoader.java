/*
 * Sets a user's avatar as a view's background. User id 10000 gets a fixed GM icon. A user with a
 * custom icon gets an image loaded through ImageRequest against getBaseUrl, but only while icon
 * display is set to OPEN. Any other user gets a gender-based default drawable. The view's
 * R.id.icon tag holds the request time, so that a slow load for an earlier user cannot overwrite
 * the avatar of a later one when the view is reused.
 */
package com.branelia.fruit.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.core.GameSettings;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.BinaryIo;

public final class AvatarIconLoader extends ImageRequest {

	/**
	 * Read on each getBaseUrl call, so reassigning it changes the base for every loader, including
	 * ones already created.
	 */
	public static String defaultIconUrl = GameContext.iconUrl;

	private long requestTime;
	private View view;
	private UserInfo user;

	public AvatarIconLoader(UserInfo user, View view) {
		this.user = user;
		this.view = view;
		this.requestTime = System.currentTimeMillis();
		// Tagged before any early return, so even the GM and default-icon paths make a pending
		// load for this view stale.
		this.view.setTag(R.id.icon, requestTime);
		if (this.user.getId() == 10000) {
			view.setBackgroundResource(R.drawable.gm_icon);
			return;
		}
		if (this.user.hasCustomIcon()
				&& "OPEN".equals(GameSettings.iconSetting)) {
			// The file name is built from the user id and icon version together, followed by a png
			// extension.
			register(BinaryIo.combineInts(this.user.getId(), this.user.getIconVersion())
					+ ".png");
		} else {
			// Gender 2 picks the first default icon and any other value picks the second;
			// getPlaceholder follows the same split.
			if (this.user.getGender() == 2) {
				view.setBackgroundResource(GameContext.defaultIcons[0]);
			} else {
				view.setBackgroundResource(GameContext.defaultIcons[1]);
			}
		}
	}

	@Override
	public Drawable getPlaceholder() {
		return user.getGender() == 2 ? GameContext.getInstance().getDrawableById(
				R.drawable.user_icon_1) : GameContext.getInstance().getDrawableById(
				R.drawable.user_icon_2);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onLoaded(Drawable drawable) {
		// Applies the drawable only if no newer loader has tagged this view since this one was
		// created.
		if ((Long) this.view.getTag(R.id.icon) == this.requestTime) {
			if (view.getBackground() != null)
				view.getBackground().setCallback(null);
			view.setBackgroundDrawable(drawable);
		}
	}

	@Override
	public String getBaseUrl() {
		return defaultIconUrl;
	}

}

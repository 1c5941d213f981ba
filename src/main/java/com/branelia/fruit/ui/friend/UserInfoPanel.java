/*
 * Shows a user's profile, and shows the edit and account buttons, which forward to the activity,
 * only for the player's own profile. setUser must run first: it stores the user and opens the
 * panel, and show reads that user. onComplete, from the Callback interface, takes the activity
 * back.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.ViewUtil;

public final class UserInfoPanel extends MapPanel implements View.OnClickListener, Callback {
	private View rootView;
	private UserInfo user;

	private Button editButton;
	private Button accountButton;

	public void setUser(UserInfo user) {
		this.user = user;
		// A user equal to the player is replaced by the GameData.player object itself, so show
		// reads that object's fields.
		if (GameData.player.equals(user)) {
			this.user = GameData.player;
		}

		open();
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void onClose() {
		activity.bindView(rootView);
	}

	@Override
	protected View getRootView() {
		return rootView;
	}

	@Override
	protected void onOpen() {
		rootView = activity.getViewAt(R.layout.user_info_view);
		activity.addView(rootView);

		editButton = (Button) rootView.findViewById(R.id.edit);
		editButton.setOnClickListener(this);

		accountButton = (Button) rootView.findViewById(R.id.accountMgt);
		accountButton.setOnClickListener(this);
	}

	@Override
	public void show() {
		ViewUtil.bindUserProfile(user, rootView);
		String phone = user.getCellPhone();
		// Blank means null or only whitespace. For example, phone "  " with email null gives the
		// bind label, while any non-blank phone or email gives the management label.
		if (phone == null || phone.trim().length() == 0) {
			String email = user.getEmail();
			if (email == null || email.trim().length() == 0) {
				accountButton.setText("绑定帐号");
			} else {
				accountButton.setText("账号管理");
			}

		} else {
			accountButton.setText("账号管理");
		}
		if (GameData.player.equals(user)) {
			ViewUtil.show(editButton);
			ViewUtil.show(accountButton);
		} else {
			ViewUtil.hide(editButton);
			ViewUtil.hide(accountButton);
		}

		super.show();
	}

	@Override
	public void onComplete() {
		activity.goBack();
	}

	@Override
	public void onClick(View v) {
		if (v == editButton) {
			activity.editUserInfo(user);
		} else if (v == accountButton) {
			activity.showAccount(user);
		}
	}
}

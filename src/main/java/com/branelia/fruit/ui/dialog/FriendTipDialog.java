/*
 * Shows the result of a contact-friend search. It reads the found count from a private preferences
 * file, then either shows the count with go-to-friends and close buttons, or shows a no-result
 * message that any touch dismisses. The stored count is cleared after each display.
 */
package com.branelia.fruit.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.util.ViewUtil;

public final class FriendTipDialog extends BaseDialog implements
		OnClickListener, OnTouchListener {
	
	private SharedPreferences prefs;

	private Button goFriendsButton;

	public final void showContactResult() {
		showView(view);
		prefs = GameContext.getInstance().getContext().getSharedPreferences("com.branelia.fruit.ContactFriendList", Context.MODE_PRIVATE);
		int count = prefs.getInt("CONTACTFRIENDLIST", 0);
		Button gofriends = (Button)view.findViewById(R.id.gofriends);
		gofriends.setOnClickListener(this);
		goFriendsButton = gofriends;

		// A nonzero count shows both buttons and removes the touch handler; a zero count hides
		// both buttons, so the touch handler becomes the only way to close the dialog.
		if (count != 0) {
			ViewUtil.show(goFriendsButton);
			ViewUtil.show(closeButton);
			ViewUtil.setRichText(view.findViewById(R.id.text), "为您找到了 " + count
						+ "位熟人 <br/>已加入你的好友列表中");
			view.setOnTouchListener(null);
		} else {
			ViewUtil.hide(goFriendsButton);
			ViewUtil.hide(closeButton);
			ViewUtil.setRichText(view.findViewById(R.id.text), "　　没有为您找到好友");
			view.setOnTouchListener(this);
		}
		// Clearing resets the count, so a second call before a new search reports that no friends
		// were found.
		prefs.edit().clear().commit();
	}

	@Override
	public final void onClick(View view) {
		if (view == goFriendsButton) {
			cancel();
			activity.onHide();
		}
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		cancel();
		return true;
	}
	
	/**
	 * Initialised after the superclass constructor and before any method here runs; its place at
	 * the end of the class does not change that.
	 */
	private View view = activity.getViewAt(R.layout.alert_friendtip);

}

/*
 * Shows a short notice with a face image for a success, a failure or a plain message. It installs
 * a TouchDismissDialog, so lifting a touch on the dialog cancels it, and it reports itself as not
 * closeable. Each show path sets the text and the face, then setCancelCallback registers or clears
 * a one-shot cancel listener and displays the view. A result that arrives while the alert is up is
 * appended below the current text instead of replacing it.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.util.ViewUtil;

public final class MessageAlert extends BaseDialog implements View.OnClickListener {
	private View alertView;
	private TextView messageText;

	public MessageAlert() {
		// Replaces whatever dialog the base class holds, so showView uses the touch-cancelling
		// subclass.
		dialog = new TouchDismissDialog(this, activity.getContext());
		alertView = GameContext.getInstance()
				.getViewAt(R.layout.alert_msg);
		messageText = (TextView) alertView.findViewById(R.id.msg);
	}

	private void setCancelCallback(Callback cb) {
		// A null callback clears the listener, so a callback from an earlier result cannot fire
		// when a later plain message is cancelled.
		if (cb == null) {
			dialog.setOnCancelListener(null);
		} else {
			dialog.setOnCancelListener(new MessageCancelListener(this, cb));
		}
		alertView.requestLayout();
		showView(alertView);
	}

	public void showMessage(String msg) {
		// Messages carry markup too (the ping times' <br>).
		ViewUtil.setRichText((View) messageText, msg);
		ViewUtil.setBackgroundById(alertView, R.id.face, Integer.valueOf(R.drawable.msg_face_normal));
		setCancelCallback(null);
	}

	/**
	 * Passing a null callback means cancelling the result runs nothing and also clears any
	 * listener left from before.
	 */
	public void showResult(String msg, boolean succeed) {
		showResultWithCallback(msg, succeed, null);
	}

	public void showResultWithCallback(String msg, boolean succeed, Callback cb) {
		if (succeed) {
			SoundPlayer.playSound(R.raw.sfx_tips2);
			ViewUtil.setBackgroundById(alertView, R.id.face, Integer.valueOf(R.drawable.msg_face_succeed));
		} else {
			SoundPlayer.playSound(R.raw.sfx_tips3);
			ViewUtil.setBackgroundById(alertView, R.id.face, Integer.valueOf(R.drawable.msg_face_fail));
		}
		// A result that arrives while one is showing is added below it. Results carry markup
		// (<br>, #money#), so both go through the rich-text helpers.
		if (isShown())
			ViewUtil.appendRichText(messageText, "<br>" + msg);
		else
			ViewUtil.setRichText((View) messageText, msg);
		setCancelCallback(cb);
	}

	@Override
	public void onClick(View v) {
		cancel();
	}

	@Override
	protected boolean isCloseable() {
		return false;
	}
}

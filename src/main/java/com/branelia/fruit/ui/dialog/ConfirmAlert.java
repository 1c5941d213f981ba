/*
 * Builds a two-button confirmation popup from the confirm layout and shows it with a message. Both
 * show methods fill in the message, attach new listeners to the OK and cancel buttons and a cancel
 * listener to the dialog, and then display the view. In show, the OK listener calls dismiss on the
 * alert. In showWithTip, the OK listener calls cancel. show never displays a tip line, while
 * showWithTip displays one when the tip is non-empty.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.util.ViewUtil;

public final class ConfirmAlert extends BaseDialog {
	private View alertView;
	private Button okButton;
	private Button cancelButton;

	public ConfirmAlert() {
		alertView = activity.getViewAt(R.layout.alert_confirm);
		okButton = (Button) alertView.findViewById(R.id.okBt);
		cancelButton = (Button) alertView.findViewById(R.id.canceBt);
	}

	private void setMessage(String msg, String tip) {
		ViewUtil.setRichText(alertView.findViewById(R.id.msg), msg);
		// A null or empty tip hides the tip view, so a tip left over from an earlier showWithTip
		// does not stay on screen.
		if (tip != null && !"".equals(tip)) {
			ViewUtil.setText(alertView.findViewById(R.id.msgTip),tip);
			ViewUtil.show(alertView.findViewById(R.id.msgTip));
		} else {
			ViewUtil.hide(alertView.findViewById(R.id.msgTip));
		}
		ViewGroup bgImg = (ViewGroup) alertView.findViewById(R.id.alertBG);
		bgImg.setBackgroundResource(R.drawable.list_bg2);
	}

	public void show(String msg, Callback okCb, Callback cancelCb) {
		setMessage(msg, null);
		// The listeners are replaced on every call, so only the callbacks from the latest show or
		// showWithTip call are used.
		okButton.setOnClickListener(new ConfirmOkDismissListener(this, okCb));
		cancelButton.setOnClickListener(new ConfirmCancelClickListener(this));
		dialog
				.setOnCancelListener(new ConfirmCancelDismissListener(this,
						cancelCb));
		showView(alertView);
	}

	public void showWithTip(String msg, String tip, Callback okCb,
			Callback cancelCb) {
		setMessage(msg, tip);
		okButton.setOnClickListener(new ConfirmOkListener(this, okCb));
		cancelButton.setOnClickListener(new ConfirmCancelListener(this));
		dialog.setOnCancelListener(new ConfirmDismissListener(this, cancelCb));
		showView(alertView);
	}
}

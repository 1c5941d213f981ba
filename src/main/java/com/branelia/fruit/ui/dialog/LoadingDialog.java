/*
 * A waiting dialog with an animated gear image, added to the bar container at construction.
 * showMessage trims the text and shows the view. The dialog reports itself as not closeable, and
 * cancel resets the animation before closing.
 */
package com.branelia.fruit.ui.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.ui.AnimImage;
import com.branelia.fruit.util.ViewUtil;

public final class LoadingDialog extends BaseDialog {

	private AnimImage gearAnim;

	private View view = activity.getViewAt(R.layout.alert_loading);
	private TextView msgView = (TextView) view.findViewById(R.id.msg);

	public LoadingDialog() {
		Bitmap gear = activity.getBitmap(R.drawable.loading_gear);
		gearAnim = new AnimImage(activity.getContext(), gear);
		ViewGroup.LayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		((ViewGroup) view.findViewById(R.id.bar)).addView(gearAnim, lp);
	}

	public void showMessage(String msg) {
		String s = msg;
		// Keeps at most 6 characters before "..." is appended, so "Downloading" becomes
		// "Downlo..."; a null message is shown as "null...".
		if (s != null && s.length() > 6) {
			s = msg.substring(0, 6);
		}

		ViewUtil.setText(msgView, s + "...");
		showView(view);
	}

	@Override
	protected boolean isCloseable() {
		return false;
	}

	@Override
	public void cancel() {
		// Resets the gear animation before BaseDialog closes the dialog.
		gearAnim.reset();
		super.cancel();
	}
}

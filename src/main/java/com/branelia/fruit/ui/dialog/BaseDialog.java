/*
 * Base for popup pages that wrap an Android Dialog. Subclasses build a content view and call
 * showView, which closes any visible popup menu, shows the dialog, installs the view and wires an
 * optional closeBt button and a dismiss listener. cancel and dismiss close it. Each of the three
 * stamps GameContext.lastActionTime and keeps the shown flag in step.
 */
package com.branelia.fruit.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.ui.PageView;

public abstract class BaseDialog extends PageView {

	protected Dialog dialog;
	
	protected Button closeButton;
	
	/**
	 * Set here by showView, cancel and dismiss; isShown reports this flag, not dialog.isShowing.
	 */
	protected boolean shown = false;
	
	protected BaseDialog() {
		dialog = new Dialog(activity.getContext(), R.style.dialog);
	}
	
	@Override
	protected final void initViews() {
		// Do nothing.
	}
	
	protected void onContentReady() {}
	
	protected final void showView(View view) {
		if (activity.getPopupMenu() != null && activity.getPopupMenu().isVisible()) {
			activity.getPopupMenu().dismiss();
		}
		GameContext.lastActionTime = System.currentTimeMillis();
		// Calling showView while the dialog is already visible only closes the menu and stamps the
		// time; the content and listeners are not replaced.
		if (!dialog.isShowing()) {
			dialog.show();
			shown = true;
			dialog.getWindow().setContentView(view);
			closeButton = (Button) view.findViewById(R.id.closeBt);
			if (closeButton != null) {
				closeButton.setOnClickListener(new ButtonClickListener(this));
			}
			dialog.setOnDismissListener(new DialogDismissListener(this));
		}
	}
	
	protected boolean isCloseable() { return true; }
	
	public void cancel() {
		GameContext.lastActionTime = System.currentTimeMillis();
		dialog.cancel();
		shown = false;
	}
	
	protected final void dismiss() {
		GameContext.lastActionTime = System.currentTimeMillis();
		dialog.dismiss();
		shown = false;
	}

	public final boolean isShown() {
		return shown;
	}
	
}

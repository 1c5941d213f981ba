/*
 * AlertDialog for MessageAlert that cancels its owner when a touch no child view handled is
 * lifted, then lets AlertDialog process the event as usual.
 */
package com.branelia.fruit.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;

final class TouchDismissDialog extends AlertDialog {
	final MessageAlert owner;

	protected TouchDismissDialog(MessageAlert owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP) {
			owner.cancel();
		}	
		return super.onTouchEvent(event);
	}
	
}

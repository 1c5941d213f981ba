package com.branelia.fruit.ui.picker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;

/**
 * A list picker for a text field (a TextView or a Button). The chosen text goes into the field
 * and its index into the field's tag: 0 is the none label, the items count from 1 (the
 * dictionary codes).
 */
public final class ArraySelectView implements DialogInterface.OnClickListener {
	private View target;
	private String[] items;
	private Callback callback;
	/** The code of the list's first row. */
	private int first;

	public final void show(View target, String[] items, String noneLabel, String title) {
		show(target, items, noneLabel, title, null);
	}

	public final void show(View target, String[] items, String noneLabel, String title,
			Callback callback) {
		this.target = target;
		this.callback = callback;
		// The none label heads the list, so a row's position is its code; without one (null) the
		// list is the items alone, and row 0 is code 1.
		first = noneLabel == null ? 1 : 0;
		this.items = new String[items.length + 1 - first];
		if (noneLabel != null) {
			this.items[0] = noneLabel;
		}
		System.arraycopy(items, 0, this.items, 1 - first, items.length);
		new AlertDialog.Builder(GameContext.getInstance().getContext()).setTitle(title)
				.setItems(this.items, this).show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((TextView) target).setText(items[which]);
		target.setTag(Integer.valueOf(which + first));
		dialog.dismiss();
		if (callback != null) {
			callback.onComplete();
		}
	}
}

package com.branelia.fruit.ui.picker;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;

/**
 * Opens a time picker when its field is tapped; the chosen time goes into the field as "H:mm",
 * then the owner is told.
 */
public final class TimePickerView implements View.OnClickListener,
		TimePickerDialog.OnTimeSetListener {
	private final TextView field;
	private final String title;
	private final Callback owner;

	public TimePickerView(TextView field, String title, Callback owner) {
		this.field = field;
		this.title = title;
		this.owner = owner;
		field.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		// The field holds "H:mm"; an unreadable text starts the picker at 8:00.
		int hour = 8;
		int minute = 0;
		String[] parts = field.getText().toString().split(":");
		try {
			hour = Integer.parseInt(parts[0].trim());
			minute = Integer.parseInt(parts[1].trim());
		} catch (RuntimeException e) {
		}
		TimePickerDialog dialog = new TimePickerDialog(GameContext.getInstance().getContext(),
				this, hour, minute, true);
		dialog.setTitle(title);
		dialog.show();
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		field.setText(hourOfDay + ":" + (minute < 10 ? "0" : "") + minute);
		if (owner != null) {
			owner.onComplete();
		}
	}
}

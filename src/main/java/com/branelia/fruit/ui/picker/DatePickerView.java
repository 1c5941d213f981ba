package com.branelia.fruit.ui.picker;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.util.DateUtils;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Opens a date picker when its field is tapped; the date shows in the field as yyyyMMdd, the
 * form in which a birthday is stored.
 */
public final class DatePickerView implements View.OnClickListener,
		DatePickerDialog.OnDateSetListener {
	private final TextView field;
	private final String title;

	public DatePickerView(TextView field, String title) {
		this.field = field;
		this.title = title;
		field.setOnClickListener(this);
	}

	/** The date in the field as the number yyyyMMdd, 0 when none is set. */
	public final int getSelectedTimestamp() {
		try {
			return Integer.parseInt(field.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public final void onClick(View v) {
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(DateUtils.dateCompact.parse(field.getText().toString()));
		} catch (ParseException e) {
			// An empty or unreadable field starts at today.
		}
		DatePickerDialog dialog = new DatePickerDialog(GameContext.getInstance().getContext(),
				this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle(title);
		dialog.show();
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, dayOfMonth);
		field.setText(DateUtils.dateCompact.format(cal.getTime()));
	}
}

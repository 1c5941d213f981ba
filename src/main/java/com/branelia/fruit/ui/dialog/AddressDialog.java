/*
 * Lets the player pick a province and then a city, and starts a LocateTask with both choices.
 * Tapping a text field opens an array selector that writes into that field. The province selector
 * also gets a ProvinceSelectListener, which compares the new province with lastProvince and resets
 * the city when the province changed. The city selector and the confirm button both read the
 * choices back from the views' tags, parsed as bytes.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;

/**
 * 选择地址所在 省 市
 */
public final class AddressDialog extends BaseDialog implements
		android.view.View.OnClickListener {

	private View view;
	TextView provinceText;
	TextView cityText;
	private Button confirmButton;
	/**
	 * Province text captured just before the province selector opens; ProvinceSelectListener
	 * compares against it to tell a real change from re-picking the same province.
	 */
	String lastProvince = "";

	public AddressDialog() {
		view = activity.getViewAt(R.layout.alert_choose_addrs);
		provinceText = (TextView) view.findViewById(R.id.province);
		provinceText.setOnClickListener(this);
		cityText = (TextView) view.findViewById(R.id.city);
		cityText.setOnClickListener(this);
		confirmButton = (Button) view.findViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);
	}

	public final void show() {
		showView(view);
	}

	@Override
	public final void onClick(View v) {
		if (v == provinceText) {
			// Captured before show() so the listener sees the value from before this selection.
			lastProvince = provinceText.getText().toString();
			activity.createArraySelectView().show(provinceText, GameContext.PROVINCES,
					null, "选择省份", new ProvinceSelectListener(this));
		} else if (v == cityText) {
			// The city list depends on the province index, so the city selector only opens once
			// the province field carries a tag.
			if (provinceText.getTag() != null) {
				// The tag's string form must parse as a byte, otherwise Byte.valueOf throws
				// NumberFormatException.
				byte pValue = Byte.valueOf(provinceText.getTag().toString());
				activity.createArraySelectView().show(cityText,
						GameContext.getCities(pValue), null, "选择城市");
			} else {
				activity.setStatusText("请选择省份");
			}
		} else if (v == confirmButton) {
			if ("".equals(provinceText.getText().toString())) {
				activity.setStatusText("请选择省份");
			} else if ("".equals(cityText.getText().toString())) {
				activity.setStatusText("请选择城市");
			} else {
				// Both tags are parsed here as well, so the confirm path relies on a filled-in
				// field also carrying a tag.
				new LocateTask(this,
						Byte.valueOf(provinceText.getTag().toString()),
						Byte.valueOf(cityText.getTag().toString())).start();
			}
		}
	}

}

/*
 * Asks whether to open or close the map, with wording and buttons chosen by bindNetType: on 2G it
 * offers closing or keeping the map open, otherwise opening or keeping it closed. A notice option
 * toggles a check mark, and the mark's visibility is read when a button is pressed: ticked saves
 * MAPNETNOTICE as false, unticked as true. Open and close also persist MAPSETTING in shared
 * preferences, mirror it in GameSettings.mapSetting, call MapCtr, close the dialog and call
 * activity.onKey. The keep buttons only save the notice flag and close.
 */
package com.branelia.fruit.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapabc.mapapi.MapCtr;
import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.core.GameSettings;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

public final class MapControlDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Stored, but read only within bindNetType.
	 */
	private boolean is2G;

	private View view = activity.getViewAt(R.layout.alert_map_control);

	private TextView netTypeView = (TextView) view.findViewById(R.id.netTypeDesc);
	private TextView adviceView = (TextView) view.findViewById(R.id.adviceDesc);
	private TextView descView = (TextView) view.findViewById(R.id.desc);

	// option
	private TextView noticeView = (TextView) view.findViewById(R.id.notice);
	private ViewGroup noticeOption = (ViewGroup) view.findViewById(R.id.noticeOption);
	private ImageView checkBox;

	private Button openMapButton;
	private Button closeMapButton;
	private Button keepOpenButton;
	private Button keepCloseButton;

	public MapControlDialog() {
		noticeOption.setOnClickListener(this);

		checkBox = (ImageView) view.findViewById(R.id.check);

		openMapButton = (Button) view.findViewById(R.id.openMap);
		openMapButton.setOnClickListener(this);

		closeMapButton = (Button) view.findViewById(R.id.closeMap);
		closeMapButton.setOnClickListener(this);

		keepOpenButton = (Button) view.findViewById(R.id.keepOpen);
		keepOpenButton.setOnClickListener(this);

		keepCloseButton = (Button) view.findViewById(R.id.keepClose);
		keepCloseButton.setOnClickListener(this);
	}

	public void bindNetType(boolean is2G) {
		this.is2G = is2G;
		if (this.is2G) {
			ViewUtil.setText(netTypeView, "\u4f60\u5f53\u524d\u662f2G\u7f51\u7edc\u7528\u6237");
			ViewUtil.setText(adviceView, "\u5f00\u542f\u5730\u56fe\u4f1a\u9020\u6210\u8f83\u5927\u6d41\u91cf\uff0c\u5efa\u8bae\u4f60\u5173\u95ed\uff0c\u6216\u8fde\u63a5\u5230WIFI\u7f51\u7edc\u8fdb\u884c\u6e38\u620f\u3002");
			ViewUtil.setRichText(descView, "\u662f\u5426\u5173\u95ed\u5730\u56fe\uff1f");

			// The check mark starts hidden on every bind, so the notice flag is saved as true
			// unless the user taps the option.
			ViewUtil.hide(checkBox);

			ViewUtil.show(closeMapButton);
			ViewUtil.show(keepOpenButton);
			ViewUtil.hide(openMapButton);
			ViewUtil.hide(keepCloseButton);
		} else {
			ViewUtil.setText(netTypeView, "\u4f60\u5f53\u524d\u662f3G/Wifi\u7f51\u7edc\u7528\u6237");
			ViewUtil.setText(adviceView, "\u5f00\u542f\u5730\u56fe\u4f1a\u5e26\u6765\u66f4\u52a0\u771f\u5b9e\u7684\u6e38\u620f\u4f53\u9a8c\uff0c\u5efa\u8bae\u60a8\u5f00\u542f\u5730\u56fe\u3002");
			ViewUtil.setRichText(descView, TextFormatter.colorText("\u6ce8:\u5730\u56fe\u4f1a\u52a0\u5927\u6d41\u91cf\u7684\u6d88\u8017", "red"));

			ViewUtil.hide(checkBox);

			ViewUtil.hide(closeMapButton);
			ViewUtil.hide(keepOpenButton);
			ViewUtil.show(openMapButton);
			ViewUtil.show(keepCloseButton);
		}
		showView(view);

	}

	@Override
	public void onClick(View v) {
		// The check mark's visibility serves as the checkbox state, and the notice text is shown
		// and hidden with it.
		if (v == noticeOption) {
			if (ViewUtil.isVisible(checkBox)) {
				ViewUtil.hide(checkBox);
				ViewUtil.hide(noticeView);
			} else {
				ViewUtil.show(checkBox);
				ViewUtil.setText(noticeView, "\u4ee5\u540e\u5c06\u4e0d\u518d\u51fa\u73b0 \u5730\u56fe\u5f00\u542f/\u5173\u95ed\u63d0\u793a\uff0c\u8bf7\u6ce8\u610f\u5730\u56fe\u5e26\u6765\u7684\u6d41\u91cf\u6d88\u8017");

				ViewUtil.show(noticeView);
			}
		} else if (v == openMapButton) {
			// commit writes to storage synchronously, and its result is ignored; the settings
			// field is updated to match right after.
			GameContext.getInstance().getContext().getSharedPreferences("com.branelia.fruit.sharedPreferences", Context.MODE_PRIVATE)
					.edit().putString("MAPSETTING", "OPEN").commit();
			GameSettings.mapSetting = "OPEN";
			// A ticked box turns MAPNETNOTICE off and an unticked one turns it on; either way, the
			// value is saved.
			if (ViewUtil.isVisible(checkBox)) {
				GameSettings.mapNetNotice = false;
			} else {
				GameSettings.mapNetNotice = true;
			}
			GameSettings.saveBoolean("MAPNETNOTICE", GameSettings.mapNetNotice);
			MapCtr.openMap();
			
			this.cancel();
			activity.onKey();
		} else if (v == closeMapButton) {
			GameContext.getInstance().getContext().getSharedPreferences("com.branelia.fruit.sharedPreferences", Context.MODE_PRIVATE)
					.edit().putString("MAPSETTING", "CLOSE").commit();
			GameSettings.mapSetting = "CLOSE";
			if (ViewUtil.isVisible(checkBox)) {
				GameSettings.mapNetNotice = false;
			} else {
				GameSettings.mapNetNotice = true;
			}
			GameSettings.saveBoolean("MAPNETNOTICE", GameSettings.mapNetNotice);
			MapCtr.closeMap();
			
			this.cancel();
			activity.onKey();
		} else if (v == keepOpenButton || v == keepCloseButton) {
			if (ViewUtil.isVisible(checkBox)) {
				GameSettings.mapNetNotice = false;
			} else {
				GameSettings.mapNetNotice = true;
			}
			GameSettings.saveBoolean("MAPNETNOTICE", GameSettings.mapNetNotice);

			this.cancel();
		}
	}
}

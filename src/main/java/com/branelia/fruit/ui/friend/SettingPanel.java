/*
 * Edits the sound, map, icon and notification settings plus a notification time window, all stored
 * in shared preferences. onOpen loads the stored values or defaults, copies them into GameSettings
 * and marks the matching check views. Clicks and the time-picker callback change only this panel's
 * fields. Save rejects equal begin and end times; otherwise it writes the preferences and
 * GameSettings, starts or stops the notification service, and opens or closes the map. The ping
 * button times server heartbeats through SpeedTest, and the stat button shows a diagnostics
 * report.
 */
package com.branelia.fruit.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mapabc.mapapi.MapCtr;
import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.core.GameSettings;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.stats.Diagnostics;
import com.branelia.fruit.service.NotificationLauncher;
import com.branelia.fruit.service.SystemNotification;
import com.branelia.fruit.ui.HomePage;
import com.branelia.fruit.ui.picker.TimePickerView;
import com.branelia.fruit.util.ViewUtil;

public final class SettingPanel extends MapPanel implements
		View.OnClickListener, Callback {
	private ViewGroup rootView;

	// 开始时间
	private String beginTime = "8:00";
	// 结束时间
	private String endTime = "20:00";

	/**
	 * Each setting holds "OPEN" or "CLOSE", and noticeSetting may also be "TIMING".
	 */
	private String soundSetting = "OPEN";
	private String mapSetting = "OPEN";
	private String iconSetting = "OPEN";
	private String noticeSetting = "OPEN";

	private Button saveButton;
	private Button cancelButton;
	private Button pingButton;
	private Button statButton;

	private View soundOpenView;
	private View soundCloseView;

	private View mapOpenView;
	private View mapCloseView;

	private View iconOpenView;
	private View iconCloseView;

	private View noticeOpenView;
	private View noticeCloseView;
	private View noticeTimeRow;
	private View noticeTimeDetail;

	private TimePickerView beginTimePicker;
	private TimePickerView endTimePicker;

	/**
	 * Index 0 is the unchecked background and index 1 the checked one, as setCheckImages applies
	 * them.
	 */
	private int[] selectIcons = { R.drawable.wood_select,
			R.drawable.wood_select_checked };

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			// The times are compared as strings, so "8:00" and "08:00" count as different and
			// would be accepted.
			if (beginTime.equals(endTime)) {
				activity.setStringFlag("开始时间不能和结束时间相同,<br>" + "请重设", false);
			} else {
				// These key names must match the ones read in onOpen, including NOTICETTING, or
				// saved values are not found on reopen.
				SharedPreferences sp = GameContext.getInstance().getContext()
						.getSharedPreferences("com.branelia.fruit.sharedPreferences", Context.MODE_PRIVATE);
				sp.edit().putString("SOUNDSETTING", soundSetting)
						.putString("MAPSETTING", mapSetting)
						.putString("ICONSETTING", iconSetting)
						.putString("NOTICETTING", noticeSetting)
						.putString("BEGINTIME", beginTime)
						.putString("ENDTIME", endTime).commit();

				// GameSettings is updated after the commit, so the live values follow what was
				// stored.
				GameSettings.soundSetting = soundSetting;
				GameSettings.mapSetting = mapSetting;
				GameSettings.iconSetting = iconSetting;
				GameSettings.noticeSetting = noticeSetting;
				GameSettings.beginTime = beginTime;
				GameSettings.endTime = endTime;

				// Only CLOSE stops the notification service. OPEN and TIMING both go through
				// NotificationLauncher.startIfEnabled.
				if ("CLOSE".equals(GameSettings.noticeSetting)) {
					Context context = GameContext.getInstance().getContext();
					Intent intent = new Intent(context, SystemNotification.class);
					context.stopService(intent);
				} else {
					NotificationLauncher.startIfEnabled(GameContext.getInstance().getContext());
				}

				// Any value other than CLOSE opens the map.
				if ("CLOSE".equals(GameSettings.mapSetting)) {
					MapCtr.closeMap();
				} else {
					MapCtr.openMap();
				}

				activity.onKey();
				activity.setStringFlag("设置成功", true);

				// The account bar is redrawn only when a player is loaded.
				if (GameData.player != null)
					ViewUtil.bindUserCard(GameData.player, activity
							.findViewById(R.id.accountBar));
			}
		} else if (v == cancelButton) {
			activity.goBack();
		} else if (v == soundOpenView) {
			// The option rows change only this panel's fields and check marks. Nothing is stored
			// until save, and after cancel the next onOpen reads the preferences again.
			setCheckImages(R.id.soundOpenCheck, R.id.soundCloseCheck);
			soundSetting = "OPEN";
		} else if (v == soundCloseView) {
			setCheckImages(R.id.soundCloseCheck, R.id.soundOpenCheck);
			soundSetting = "CLOSE";
		} else if (v == mapOpenView) {
			setCheckImages(R.id.mapOpenCheck, R.id.mapCloseCheck);
			mapSetting = "OPEN";
		} else if (v == mapCloseView) {
			setCheckImages(R.id.mapCloseCheck, R.id.mapOpenCheck);
			mapSetting = "CLOSE";
		} else if (v == iconOpenView) {
			setCheckImages(R.id.iconOpenCheck, R.id.iconCloseCheck);
			iconSetting = "OPEN";
		} else if (v == iconCloseView) {
			setCheckImages(R.id.iconCloseCheck, R.id.iconOpenCheck);
			iconSetting = "CLOSE";
		} else if (v == noticeOpenView) {
			setCheckImages(R.id.noticeOpenCheck, R.id.noticeCloseCheck,
					R.id.noticeTimeCheck);
			noticeSetting = "OPEN";
		} else if (v == noticeCloseView) {
			setCheckImages(R.id.noticeCloseCheck, R.id.noticeOpenCheck,
					R.id.noticeTimeCheck);
			noticeSetting = "CLOSE";
		} else if (v == noticeTimeRow) {
			// Picking the time row sets TIMING without changing the times. onComplete selects it
			// as well.
			setCheckImages(R.id.noticeTimeCheck, R.id.noticeOpenCheck,
					R.id.noticeCloseCheck);
			noticeSetting = "TIMING";
		} else if (v == pingButton) {
			// Each click starts a new SpeedTest, whose log goes to the status text on success.
			new SpeedTest(this).start();
		} else if (v == statButton) {
			activity.setStatusText(Diagnostics.getReport());

		}
	}

	@Override
	protected View getRootView() {
		return rootView;
	}

	@Override
	protected void initViews() {

	}

	/**
	 * Only the root view is removed. Unsaved choices stay in the fields until onOpen reloads them.
	 */
	@Override
	protected void onClose() {
		((ViewGroup) activity.findViewById(R.id.main)).removeView(rootView);
	}

	// marks the first view as checked, the other as unchecked
	private void setCheckImages(int check1, int check2) {
		ViewUtil.setBackgroundById(rootView, check1, selectIcons[1]);
		ViewUtil.setBackgroundById(rootView, check2, selectIcons[0]);
	}

	/**
	 * The three-view form is for the notice choice: the first view is marked checked and the other
	 * two unchecked.
	 */
	private void setCheckImages(int check1, int check2, int check3) {
		ViewUtil.setBackgroundById(rootView, check1, selectIcons[1]);
		ViewUtil.setBackgroundById(rootView, check2, selectIcons[0]);
		ViewUtil.setBackgroundById(rootView, check3, selectIcons[0]);
	}

	/**
	 * This panel is the callback given to both time pickers. When called, it switches notices to
	 * TIMING and reads both times back from the begin and end text views.
	 */
	@Override
	public void onComplete() {
		noticeSetting = "TIMING";
		setCheckImages(R.id.noticeTimeCheck, R.id.noticeOpenCheck,
				R.id.noticeCloseCheck);

		beginTime = ((TextView) rootView.findViewById(R.id.begin)).getText()
				.toString();
		endTime = ((TextView) rootView.findViewById(R.id.end)).getText()
				.toString();
	}

	@Override
	protected void onOpen() {
		System.currentTimeMillis();

		rootView = (ViewGroup) activity.getViewAt(R.layout.game_setting);
		// From the home page the home panel stays below, so that back returns to its menu.
		if (!(activity.getTopWindow() instanceof HomePage))
			activity.closeAllWindows();

		((ViewGroup) activity.findViewById(R.id.main)).addView(rootView);

		// Missing keys fall back to the same defaults as the field initializers: OPEN for each
		// toggle, 8:00 and 20:00.
		SharedPreferences sp = GameContext.getInstance().getContext()
				.getSharedPreferences("com.branelia.fruit.sharedPreferences", Context.MODE_PRIVATE);
		if (sp != null) {
			soundSetting = sp.getString("SOUNDSETTING", "OPEN");
			mapSetting = sp.getString("MAPSETTING", "OPEN");
			iconSetting = sp.getString("ICONSETTING", "OPEN");
			noticeSetting = sp.getString("NOTICETTING", "OPEN");
			beginTime = sp.getString("BEGINTIME", "8:00");
			endTime = sp.getString("ENDTIME", "20:00");

		}

		// Opening the panel already pushes the stored values into GameSettings, before any save.
		GameSettings.soundSetting = soundSetting;
		GameSettings.mapSetting = mapSetting;
		GameSettings.iconSetting = iconSetting;
		GameSettings.noticeSetting = noticeSetting;
		GameSettings.beginTime = beginTime;
		GameSettings.endTime = endTime;

		saveButton = (Button) rootView.findViewById(R.id.save);
		saveButton.setOnClickListener(this);

		cancelButton = (Button) rootView.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);

		pingButton = (Button) rootView.findViewById(R.id.ping);
		pingButton.setOnClickListener(this);

		statButton = (Button) rootView.findViewById(R.id.stat);
		statButton.setOnClickListener(this);

		// The testFunc view is hidden on every open.
		ViewUtil.hide(rootView.findViewById(R.id.testFunc));

		soundOpenView = rootView.findViewById(R.id.soundOpen);
		soundOpenView.setOnClickListener(this);

		soundCloseView = rootView.findViewById(R.id.soundClose);
		soundCloseView.setOnClickListener(this);

		mapOpenView = rootView.findViewById(R.id.mapOpen);
		mapOpenView.setOnClickListener(this);

		mapCloseView = rootView.findViewById(R.id.mapClose);
		mapCloseView.setOnClickListener(this);

		iconOpenView = rootView.findViewById(R.id.iconOpen);
		iconOpenView.setOnClickListener(this);

		iconCloseView = rootView.findViewById(R.id.iconClose);
		iconCloseView.setOnClickListener(this);

		noticeOpenView = rootView.findViewById(R.id.noticeOpen);
		noticeOpenView.setOnClickListener(this);

		noticeCloseView = rootView.findViewById(R.id.noticeClose);
		noticeCloseView.setOnClickListener(this);

		noticeTimeRow = rootView.findViewById(R.id.noticeTime);
		noticeTimeRow.setOnClickListener(this);

		noticeTimeDetail = rootView.findViewById(R.id.noticeTimeView);
		// Both pickers are tied to the begin and end text views with this panel as their callback.
		// onComplete reads the times from those views.
		beginTimePicker = new TimePickerView((TextView) rootView
				.findViewById(R.id.begin), "开始时间", this);
		endTimePicker = new TimePickerView((TextView) rootView
				.findViewById(R.id.end), "结束时间", this);

		// For sound, map and icon, any value other than OPEN is shown as closed.
		if ("OPEN".equals(soundSetting)) {
			setCheckImages(R.id.soundOpenCheck, R.id.soundCloseCheck);
		} else {
			setCheckImages(R.id.soundCloseCheck, R.id.soundOpenCheck);
		}

		if ("OPEN".equals(mapSetting)) {
			setCheckImages(R.id.mapOpenCheck, R.id.mapCloseCheck);
		} else {
			setCheckImages(R.id.mapCloseCheck, R.id.mapOpenCheck);
		}

		if ("OPEN".equals(iconSetting)) {
			setCheckImages(R.id.iconOpenCheck, R.id.iconCloseCheck);
		} else {
			setCheckImages(R.id.iconCloseCheck, R.id.iconOpenCheck);
		}

		// A notice value that is none of the three leaves all three notice checks as the layout
		// drew them.
		if ("OPEN".equals(noticeSetting)) {
			setCheckImages(R.id.noticeOpenCheck, R.id.noticeCloseCheck,
					R.id.noticeTimeCheck);
		} else if ("CLOSE".equals(noticeSetting)) {
			setCheckImages(R.id.noticeCloseCheck, R.id.noticeOpenCheck,
					R.id.noticeTimeCheck);
		} else if ("TIMING".equals(noticeSetting)) {
			setCheckImages(R.id.noticeTimeCheck, R.id.noticeOpenCheck,
					R.id.noticeCloseCheck);
		}
		// The stored times are shown in the begin and end views, which onComplete later reads
		// back.
		ViewUtil.setTextById(noticeTimeDetail, R.id.begin, beginTime);
		ViewUtil.setTextById(noticeTimeDetail, R.id.end, endTime);
	}
}

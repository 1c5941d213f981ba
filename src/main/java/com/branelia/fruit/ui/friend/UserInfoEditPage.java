/*
 * Edit form for the player's own profile. bindUserInfo stores the user and opens the page, and
 * onOpen inflates the layout and wires the buttons and text fields to this class. onClick toggles
 * gender, opens the icon picker and the pickers for province, city, home province, home city and
 * blood type, and saves through SaveUserInfoTask. SaveUserInfoTask reads the location and
 * blood-type values as numbers from each view's tag, and the province listeners reset a city when
 * its province changes.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.ui.picker.DatePickerView;
import com.branelia.fruit.util.ViewUtil;
import com.branelia.fruit.core.GameContext;

public final class UserInfoEditPage extends MapPanel implements
		View.OnClickListener, Callback {
	private Button saveButton;
	/**
	 * Root of the inflated layout, assigned in onOpen.
	 */
	View pageView;
	private View iconButton;
	private View maleButton;
	private ImageView maleIconView;
	private View femaleButton;
	private ImageView femaleIconView;
	TextView provinceText;
	TextView cityText;
	DatePickerView birthdayField;
	TextView homeProvinceText;
	TextView homeCityText;
	View bloodButton;
	// 2 = male, 1 = female
	byte gender = 1;
	/**
	 * Province text as it was when its picker opened; the change listener compares it with the new
	 * text to decide whether to reset the city.
	 */
	String lastProvince = "";
	String lastHomeProvince = "";
	UserInfo userInfo;
	private UserIconPage uiHelper;

	@Override
	protected void initViews() {
	}

	/**
	 * The view fields used below are assigned in onOpen, so they must be set by the time open()
	 * returns. The tags are seeded from the stored user, so saving without edits keeps the current
	 * values.
	 */
	public void bindUserInfo(UserInfo info) {
		userInfo = info;
		gender = userInfo.getGender();
		open();
		ViewUtil.bindUserProfile(userInfo, pageView);
		// Any gender other than 2 shows the female option as checked.
		if (gender == 2) {
			maleIconView.setBackgroundResource(R.drawable.wood_select_checked);
			femaleIconView.setBackgroundResource(R.drawable.wood_select);
		} else {
			maleIconView.setBackgroundResource(R.drawable.wood_select);
			femaleIconView.setBackgroundResource(R.drawable.wood_select_checked);
		}
		ViewUtil.setTextById(pageView, R.id.userBirthday, userInfo.getBirthday());
		provinceText.setTag(userInfo.getProvince());
		cityText.setTag(userInfo.getCity());
		homeProvinceText.setTag(userInfo.getHomeProvince());
		homeCityText.setTag(userInfo.getHomeCity());
		bloodButton.setTag(userInfo.getBloodType());
		ViewUtil.setTextById(pageView, R.id.title, "编辑资料");
	}

	@Override
	protected void onClose() {
		activity.bindView(pageView);
	}

	@Override
	public void onComplete() {
		// When this page is used as a Callback, it just goes back to the previous screen.
		activity.goBack();
	}

	@Override
	protected View getRootView() {
		return pageView;
	}

	@Override
	protected void onOpen() {
		pageView = activity.getViewAt(R.layout.user_info_edit);
		activity.addView(pageView);
		saveButton = (Button) pageView.findViewById(R.id.save);
		saveButton.setOnClickListener(this);
		iconButton = pageView.findViewById(R.id.icon);
		iconButton.setOnClickListener(this);
		maleButton = pageView.findViewById(R.id.male);
		maleButton.setOnClickListener(this);
		femaleButton = pageView.findViewById(R.id.female);
		femaleButton.setOnClickListener(this);
		maleIconView = (ImageView) pageView.findViewById(R.id.maleIcon);
		femaleIconView = (ImageView) pageView.findViewById(R.id.femaleIcon);
		provinceText = (TextView) pageView.findViewById(R.id.userProvince);
		provinceText.setOnClickListener(this);
		cityText = (TextView) pageView.findViewById(R.id.userCity);
		cityText.setOnClickListener(this);
		homeProvinceText = (TextView) pageView
				.findViewById(R.id.userHomeProvince);
		homeProvinceText.setOnClickListener(this);
		homeCityText = (TextView) pageView.findViewById(R.id.userHomeCity);
		homeCityText.setOnClickListener(this);
		birthdayField = new DatePickerView((TextView) pageView
				.findViewById(R.id.userBirthday), "出生日期");
		bloodButton = pageView.findViewById(R.id.userBlood);
		bloodButton.setOnClickListener(this);
		uiHelper = activity.getIconPickWindow();
	}

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			new SaveUserInfoTask(this).start();
		} else if (v == iconButton) {
			uiHelper.setUser(userInfo);
		} else if (v == maleButton) {
			// Picking the gender that is already selected does nothing.
			if (gender != 2) {
				gender = 2;
				maleIconView
						.setBackgroundResource(R.drawable.wood_select_checked);
				femaleIconView.setBackgroundResource(R.drawable.wood_select);
			}
		} else if (v == femaleButton) {
			if (gender != 1) {
				gender = 1;
				maleIconView.setBackgroundResource(R.drawable.wood_select);
				femaleIconView
						.setBackgroundResource(R.drawable.wood_select_checked);
			}
		} else if (v == provinceText) {
			// Stored before the picker opens so that ProvinceChangeListener can tell whether the
			// choice changed.
			lastProvince = provinceText.getText().toString();
			activity.createArraySelectView().show(provinceText, GameContext.PROVINCES,
					"保密", "选择省份", new ProvinceChangeListener(this));
		} else if (v == cityText) {
			// Tag 0 means no province is chosen, so no city list can be built and the player is
			// asked to pick a province first.
			byte p = Byte.valueOf(provinceText.getTag().toString());
			if (p == 0)
				activity.setStatusText("请先选择省份");
			else
				activity.createArraySelectView().show(cityText, GameContext.getCities(p),
						"保密", "选择城市");
		} else if (v == bloodButton) {
			// Blood type uses the same picker, with an empty title.
			activity.createArraySelectView().show(bloodButton, GameContext.BLOOD_TYPES,
					"保密", "");
		} else if (v == homeProvinceText) {
			lastHomeProvince = homeProvinceText.getText().toString();
			activity.createArraySelectView().show(homeProvinceText, GameContext.PROVINCES,
					"保密", "选择省份", new HomeProvinceChangeListener(this));
		} else if (v == homeCityText) {
			byte p = Byte.valueOf(homeProvinceText.getTag().toString());
			if (p == 0)
				activity.setStatusText("请先选择省份");
			else
				activity.createArraySelectView().show(homeCityText,
						GameContext.getCities(p), "保密", "选择城市");
		}
	}

}

/*
 * Saves the edited profile. before reads the edit page's fields into a new UserInfo, and work
 * sends it to the game service. onSuccess copies the same values into the page's user, updates the
 * user cache and the account bar, and reports success.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.util.ViewUtil;

final class SaveUserInfoTask extends Invoker {
	final UserInfoEditPage ownerPage;
	private UserInfo saveData;

	SaveUserInfoTask(UserInfoEditPage page) {
		ownerPage = page;
	}

	@Override
	protected void before() {
		// The values are read here, before super.before(), so work sends what the form held when
		// saving began.
		saveData = new UserInfo();
		saveData.setId(GameData.player.getId());
		saveData.setNickname(GameData.player.getNickname());
		saveData.setNickname(ViewUtil.getTextById(ownerPage.pageView, R.id.userName));
		saveData.setGender(ownerPage.gender);
		saveData.setBirthday(ownerPage.birthdayField.getSelectedTimestamp());
		// Each location and blood-type tag must hold a numeric string within byte range, or
		// Byte.valueOf throws NumberFormatException. Tag 0 is the undisclosed choice set by the
		// province listeners.
		saveData.setProvince(Byte.valueOf(ownerPage.provinceText.getTag()
				.toString()));
		saveData.setCity(Byte.valueOf(ownerPage.cityText.getTag().toString()));
		saveData.setHomeProvince(Byte.valueOf(ownerPage.homeProvinceText
				.getTag().toString()));
		saveData.setHomeCity(Byte.valueOf(ownerPage.homeCityText.getTag()
				.toString()));
		saveData.setSignature(ViewUtil.getTextById(ownerPage.pageView, R.id.userSign));
		saveData.setBloodType(Byte
				.valueOf(ownerPage.bloodButton.getTag().toString()));
		super.before();
	}

	@Override
	protected String failMessage() {
		return "保存信息失败";
	}

	@Override
	protected void work() throws GameException {
		GameService.getInstance().syncProfile(saveData);
	}

	@Override
	protected String startMessage() {
		return "保存用户资料中..";
	}

	@Override
	protected void onSuccess() {
		// The values are read again from the views rather than copied from saveData, so edits made
		// while the request was running would be stored locally.
		UserInfo u = ownerPage.userInfo;
		u.setId(GameData.player.getId());
		u.setNickname(GameData.player.getNickname());
		u.setNickname(ViewUtil.getTextById(ownerPage.pageView, R.id.userName));
		u.setGender(ownerPage.gender);
		u.setBirthday(ownerPage.birthdayField.getSelectedTimestamp());
		u.setProvince(Byte
				.valueOf(ownerPage.provinceText.getTag().toString()));
		u.setCity(Byte.valueOf(ownerPage.cityText.getTag().toString()));
		u.setHomeProvince(Byte.valueOf(ownerPage.homeProvinceText
				.getTag().toString()));
		u.setHomeCity(Byte.valueOf(ownerPage.homeCityText.getTag().toString()));
		u.setSignature(ViewUtil.getTextById(ownerPage.pageView, R.id.userSign));
		u.setBloodType(Byte.valueOf(ownerPage.bloodButton.getTag().toString()));
		CacheManager.userCache.updateItem(u);
		ViewUtil.bindUserCard(ownerPage.userInfo, ownerPage.activity
				.findViewById(R.id.accountBar));
		GameContext.getInstance().setStringFlagWith("保存成功", true, ownerPage);
	}
}

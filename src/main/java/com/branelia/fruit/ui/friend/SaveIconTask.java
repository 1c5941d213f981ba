/*
 * Saves the profile edited on UserIconPage. work uploads the icon file when the user has a custom
 * icon and then syncs the profile. onSuccess copies the new icon version to the player and rebinds
 * the account bar card.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.util.BinaryIo;
import com.branelia.fruit.util.ViewUtil;

final class SaveIconTask extends Invoker {
	final UserIconPage iconPage;

	SaveIconTask(UserIconPage iconPage) {
		this.iconPage = iconPage;
	}

	@Override
	protected void before() {
		super.before();
	}

	@Override
	protected String failMessage() {
		return "保存头像失败";
	}

	@Override
	protected void work() throws GameException {
		
		if (iconPage.userInfo.hasCustomIcon()) {
			// The upload key combines the user id and icon version, the same pair UserIconPage
			// used to rename the photo file.
			GameService.getInstance().uploadAvatar(BinaryIo.combineInts(iconPage.userInfo.getId(), iconPage.userInfo.getIconVersion()), iconPage.iconFile); 
		}		
	    GameService.getInstance().syncProfile(iconPage.userInfo);
	}

	@Override
	protected String startMessage() {
		return "保存用户资料中..";
	}

	@Override
	protected void onSuccess() {
		iconPage.activity.goBack();
		// Puts the saved icon version on the player so it matches the edited userInfo that the
		// account bar is rebound from.
		GameData.player.setIconVersion(iconPage.userInfo.getIconVersion());
		ViewUtil.bindUserCard(iconPage.userInfo, iconPage.activity.findViewById(R.id.accountBar));
		iconPage.activity.goBack();
	}

	
}

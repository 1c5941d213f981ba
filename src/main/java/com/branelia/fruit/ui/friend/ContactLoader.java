package com.branelia.fruit.ui.friend;

import android.database.Cursor;
import android.net.Uri;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the mobile numbers in the device's contacts and sends them to the server as the player's
 * phone list (the same request SmsInviteTask reports its numbers with), so friends can be found
 * by number. SaveProfileTask starts it after the first profile is saved; it shows no loading tip.
 */
final class ContactLoader extends Invoker {

	final NicknameEditPage page;

	private final List phones = new ArrayList();

	ContactLoader(NicknameEditPage page) {
		this.page = page;
	}

	@Override
	protected void before() {
	}

	@Override
	protected String startMessage() {
		return null;
	}

	@Override
	protected String failMessage() {
		return "导入通讯录失败";
	}

	@Override
	protected void work() throws GameException {
		Cursor cursor = null;
		try {
			cursor = page.activity.getContext().getContentResolver().query(
					Uri.parse("content://com.android.contacts/data/phones"),
					new String[] { "data1" }, null, null, null);
		} catch (SecurityException e) {
			// Without the contacts permission there is nothing to send.
		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String phone = cursor.getString(0);
				// Dashes and outer spaces are stripped as InviteContactPanel does before checking.
				if (phone != null && PhoneUtils.isValidPhone(phone.replaceAll("-", "").trim())) {
					phones.add(phone.replaceAll("-", "").trim());
				}
			}
			cursor.close();
		}
		// An empty list sends nothing.
		GameService.getInstance().reportPhones(GameData.player.getId(), phones);
	}

	@Override
	protected void onSuccess() {
	}
}

/*
 * Sends the text typed on the invite page as an SMS to each contact on that page in turn, then
 * reports the numbers that were sent to the game service. Those numbers are kept in a field so
 * that onSuccess can set either a success flag or a failure flag.
 */
package com.branelia.fruit.ui.friend;

import android.telephony.SmsManager;
import android.util.Log;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

import java.util.ArrayList;
import java.util.List;

// 短信邀请任务
final class SmsInviteTask extends Invoker {
	final InviteSmsPage owner;
	private List sentPhones = new ArrayList();

	SmsInviteTask(InviteSmsPage owner) {
		this.owner = owner;
	}

	@Override
	protected final String failMessage() {
		return "邀请失败";
	}

	@Override
	protected final void work() throws GameException {
		String text = owner.inputText.getText().toString();
		// Blank or whitespace-only text sends nothing, so the list stays empty and the failure
		// flag is set.
		if (!(text == null || text.trim().length() == 0)) {
			// 截取70个字
			String message = text.length() > 70 ? text.substring(0, 70)
					: text;
			// An exception stops the loop but keeps the numbers already sent, so those are still
			// reported below.
			try {
				SmsManager smsManager = SmsManager.getDefault();
				for (UserInfo user : (List<UserInfo>) owner.contacts) {
					smsManager.sendTextMessage(user.getCellPhone(), null, message, null,
							null);
					sentPhones.add(user.getCellPhone().replaceAll("-", "").trim());
				}
			} catch (Exception e) {
				Log.e("SmsWindow", "fail to send sms", e);
			}
			if (sentPhones.size() > 0)
				GameService.getInstance().reportPhones(GameData.player.getId(), sentPhones);
		}
	}

	@Override
	protected final String startMessage() {
		return "正在邀请中，请稍等...";
	}

	@Override
	protected final void onSuccess() {
		if (sentPhones.size() > 0)
			GameContext.getInstance().setStringFlag("邀请成功", true);
		else
			GameContext.getInstance().setStringFlag("短信发送失败", false);
	}
}

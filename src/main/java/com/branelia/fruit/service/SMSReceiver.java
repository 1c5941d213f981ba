package com.branelia.fruit.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.branelia.fruit.core.GameContext;

/**
 * Takes the verification code out of an incoming SMS and leaves it in GameContext.verifyCode,
 * where the retrieve dialog's countdown picks it up.
 */
public final class SMSReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null) {
			return;
		}
		for (int i = 0; i < messages.length; i++) {
			int code = findCode(messages[i].getMessageBody());
			if (code != 0) {
				GameContext.verifyCode = code;
				return;
			}
		}
	}

	/** The first run of four to eight digits in the text, or 0. */
	static int findCode(String body) {
		if (body == null) {
			return 0;
		}
		int start = -1;
		for (int i = 0; i <= body.length(); i++) {
			boolean digit = i < body.length() && Character.isDigit(body.charAt(i));
			if (digit && start < 0) {
				start = i;
			} else if (!digit && start >= 0) {
				if (i - start >= 4 && i - start <= 8) {
					return Integer.parseInt(body.substring(start, i));
				}
				start = -1;
			}
		}
		return 0;
	}
}

package com.branelia.fruit.service;

import android.content.Context;
import android.content.Intent;

import com.branelia.fruit.core.GameSettings;

/**
 * Starts the ripe-crop reminders unless the player turned them off in the settings.
 */
public final class NotificationLauncher {
	public static void startIfEnabled(Context context) {
		if (!"CLOSE".equals(GameSettings.noticeSetting)) {
			context.startService(new Intent(context, SystemNotification.class));
		}
	}
}

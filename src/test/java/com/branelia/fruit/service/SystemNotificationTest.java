/*
 * Checks that SystemNotification posts a reminder from farm state written with
 * PrefsHelper.saveFarmState. Each test saves one synthetic crop, starts the service directly, and
 * advances the main looper to just before and just after the expected moment. The second test also
 * sets a notice window in shared preferences that excludes the present time, so the reminder has
 * to wait until the window opens.
 */
package com.branelia.fruit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.Mission;
import com.branelia.fruit.storage.PrefsHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ripe-crop reminder, fed by the farm state that the game saves when it pauses. */
@RunWith(RobolectricTestRunner.class)
public final class SystemNotificationTest {
	private MainActivity activity;
	private NotificationManager notifications;

	@Before
	public void register() {
		// The activity is built but never set up. It serves only as the Context registered with
		// GameContext, and as the source of NotificationManager and shared preferences.
		activity = Robolectric.buildActivity(MainActivity.class).get();
		GameContext.register(activity);
		GameContext.timeOffset = 0L;
		notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** A crop that has grown `grown` of its `needed` seconds. */
	private static Crop crop(int grown, int needed) {
		// The growth record starts at the current time in seconds, has already grown `grown`
		// seconds, and needs `needed` seconds. For example, crop(100, 700) has 600 s left to
		// ripen.
		Mission growth = new Mission();
		growth.setBaseTime((int) (System.currentTimeMillis() / 1000L));
		growth.setOffset(grown);
		growth.setThreshold(needed);
		ItemTemplate fruit = new ItemTemplate();
		fruit.setType(1);
		fruit.setTemplateId((short) 101);
		growth.setTarget(fruit);
		Crop crop = new Crop();
		crop.setGrowth(growth);
		return crop;
	}

	private void save(Crop crop) {
		List crops = new ArrayList();
		crops.add(crop);
		PrefsHelper.saveFarmState(crops);
	}

	@Test
	public void remindsWhenTheSavedCropRipens() {
		// 600 s remain on this crop. No notification appears at 590 s, and one appears at 610 s.
		save(crop(100, 700));
		Robolectric.buildService(SystemNotification.class).create().startCommand(0, 1);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(590));
		assertNull(shadowOf(notifications).getNotification(1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(1, shadowOf(notifications).size());
	}

	@Test
	public void outsideTheChosenHoursWaitsForTheirStart() {
		// A window that closed a minute ago and opens again in two hours.
		Calendar now = Calendar.getInstance();
		// Suppose it is 10:30. Then BEGINTIME is "12:30" and ENDTIME is "10:29", so the present
		// time lies outside the window.
		Calendar begin = (Calendar) now.clone();
		begin.add(Calendar.HOUR_OF_DAY, 2);
		Calendar end = (Calendar) now.clone();
		end.add(Calendar.MINUTE, -1);
		activity.getSharedPreferences("com.branelia.fruit.sharedPreferences", 0).edit()
				.putString("NOTICETTING", "TIMING")
				.putString("BEGINTIME", begin.get(Calendar.HOUR_OF_DAY) + ":" + begin.get(Calendar.MINUTE))
				.putString("ENDTIME", end.get(Calendar.HOUR_OF_DAY) + ":" + end.get(Calendar.MINUTE))
				.commit();
		// This crop ripens after 60 s, well before the window opens, so the reminder has to be
		// held back.
		save(crop(0, 60));
		Robolectric.buildService(SystemNotification.class).create().startCommand(0, 1);

		// The window opens 120 minutes ahead. No notification appears at 100 minutes, and one
		// appears at 125 minutes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(100));
		assertEquals(0, shadowOf(notifications).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(25));
		assertEquals(1, shadowOf(notifications).size());
	}
}

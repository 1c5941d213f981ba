package com.branelia.fruit.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.branelia.fruit.activity.MainActivity;

import java.util.Calendar;

/**
 * Status-bar reminders that crops are ripe. The crops come from the "com.branelia.fruit.farms"
 * preferences that PrefsHelper.saveFarmState writes (timeOffset, and per crop
 * expiry,threshold,offset,baseTime,type,value joined by '|'); a crop is ripe once
 * offset + (server seconds - baseTime) reaches threshold. With the "TIMING" setting a reminder
 * waits for the hours between BEGINTIME and ENDTIME.
 */
public final class SystemNotification extends Service implements Runnable {
	private static final String CHANNEL = "ripe";
	private Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.removeCallbacks(this);
		schedule(System.currentTimeMillis());
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacks(this);
		}
		super.onDestroy();
	}

	/** Waits for the first crop that ripens after the given local time; stops when none is left. */
	private void schedule(long after) {
		long next = nextRipeTime(after);
		if (next < 0) {
			stopSelf();
			return;
		}
		handler.postDelayed(this, Math.max(0L, shiftIntoHours(next) - System.currentTimeMillis()));
	}

	@Override
	public void run() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "果实成熟提醒",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		Intent open = new Intent(this, MainActivity.class);
		builder.setSmallIcon(android.R.drawable.stat_notify_more).setContentTitle("果实成熟了")
				.setContentText("你的果园里有果实成熟了，快去收获吧").setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, open,
						PendingIntent.FLAG_IMMUTABLE));
		nm.notify(1, builder.build());
		schedule(System.currentTimeMillis());
	}

	/** The local time (ms) at which the next crop ripens after the given time, or -1. */
	long nextRipeTime(long after) {
		SharedPreferences sp = getSharedPreferences("com.branelia.fruit.farms", Context.MODE_PRIVATE);
		long offset = sp.getLong("timeOffset", 0L);
		String fruit = sp.getString("fruit", "");
		long next = -1;
		String[] crops = fruit.split("\\|");
		for (int i = 0; i < crops.length; i++) {
			String[] f = crops[i].split(",");
			if (f.length < 4) {
				continue;
			}
			// Ripe when offset + (now - baseTime) >= threshold, all in server seconds.
			long ripeServer = Long.parseLong(f[3]) + Long.parseLong(f[1]) - Long.parseLong(f[2]);
			long ripeLocal = ripeServer * 1000L - offset;
			if (ripeLocal > after && (next < 0 || ripeLocal < next)) {
				next = ripeLocal;
			}
		}
		return next;
	}

	/** With the "TIMING" setting, a time outside the allowed hours moves to their next start. */
	private long shiftIntoHours(long time) {
		SharedPreferences sp = getSharedPreferences("com.branelia.fruit.sharedPreferences", Context.MODE_PRIVATE);
		if (!"TIMING".equals(sp.getString("NOTICETTING", "OPEN"))) {
			return time;
		}
		int begin = minutes(sp.getString("BEGINTIME", "8:00"));
		int end = minutes(sp.getString("ENDTIME", "20:00"));
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
		// The hours may run over midnight (begin after end).
		boolean inside = begin <= end ? now >= begin && now < end : now >= begin || now < end;
		if (inside) {
			return time;
		}
		if (now >= begin) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		cal.set(Calendar.HOUR_OF_DAY, begin / 60);
		cal.set(Calendar.MINUTE, begin % 60);
		cal.set(Calendar.SECOND, 0);
		return cal.getTimeInMillis();
	}

	private static int minutes(String hm) {
		String[] p = hm.split(":");
		return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
	}
}

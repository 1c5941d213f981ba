/*
 * Keeps game preferences in static fields. loadSettings fills them from the private
 * SharedPreferences file reached through GameContext, and saveAddVer and saveBoolean write single
 * values back to that same file. loadSettings must run before the getters can be relied on. Until
 * then mapSetting is null, so isMapOpen returns false, and availMemory is 0, so isLowMemory
 * returns true. Because loadSettings is package-private, only code in com.branelia.fruit.core can
 * call it.
 */
package com.branelia.fruit.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

public final class GameSettings {
	public static String soundSetting;
	public static String mapSetting;
	public static String iconSetting;
	public static String noticeSetting;
	public static String beginTime;
	public static String endTime;
	public static boolean pendingFlag = false;
	public static int maxCount = 20;
	public static boolean mapPullNotice = true;
	public static boolean addVerUpdated = false;// 本地版本是否升级过标志
	public static boolean mapNetNotice = true;
	public static boolean defaultFlag = true;

	private static long availMemory;

	/**
	 * Each missing key falls back to its default, so on a first run all four string settings read
	 * "OPEN", beginTime reads "8:00" and endTime reads "20:00".
	 */
	static void loadSettings() {
		SharedPreferences settings = GameContext.getInstance().getContext()
				.getSharedPreferences("com.branelia.fruit.sharedPreferences", Context.MODE_PRIVATE);
		soundSetting = settings.getString("SOUNDSETTING",
				"OPEN");
		mapSetting = settings.getString("MAPSETTING",
				"OPEN");
		iconSetting = settings.getString("ICONSETTING",
				"OPEN");
		noticeSetting = settings.getString("NOTICETTING",
				"OPEN");
		beginTime = settings.getString("BEGINTIME", "8:00");
		endTime = settings.getString("ENDTIME", "20:00");
		mapPullNotice = settings.getBoolean("MAPPULLNOTICE", true);
		mapNetNotice = settings.getBoolean("MAPNETNOTICE", true);
		ActivityManager am = (ActivityManager) GameContext.getInstance().getSystemService(
				Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// Memory is sampled only here, so isLowMemory compares against this snapshot from load
		// time, not against the memory free when it is asked.
		availMemory = info.availMem;
	}

	// 保存版本号
	public static void saveAddVer(int ver) {
		// Only a strictly larger version is stored: with ADD_VER at 3 (it reads 0 when absent),
		// ver 3 returns and leaves addVerUpdated unchanged, while ver 4 stores 4 and sets the
		// flag.
		if (ver <= GameContext.getInstance().getContext().getSharedPreferences("com.branelia.fruit.sharedPreferences", Context.MODE_PRIVATE)
				.getInt("ADD_VER", 0))
			return;
		SharedPreferences spf = GameContext.getInstance().getContext()
				.getSharedPreferences("com.branelia.fruit.sharedPreferences", Context.MODE_PRIVATE);
		spf.edit().putInt("ADD_VER", ver).commit();
		addVerUpdated = true;
	}

	public static void saveBoolean(String key, boolean value) {
		SharedPreferences spf = GameContext.getInstance().getContext()
				.getSharedPreferences("com.branelia.fruit.sharedPreferences", Context.MODE_PRIVATE);
		// commit writes the change synchronously on the calling thread before returning.
		spf.edit().putBoolean(key, value).commit();
	}

	public static boolean isLowMemory() {
		// The 150L literal keeps the product in long arithmetic, giving a threshold of 150 * 1024
		// * 1024 = 157286400 bytes.
		return availMemory < 150L * 1024 * 1024;
	}
	
	public static boolean isMapOpen(){
		return "OPEN".equals(mapSetting);
	}
}

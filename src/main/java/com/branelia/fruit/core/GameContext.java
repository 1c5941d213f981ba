package com.branelia.fruit.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.game.GameView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The registered activity, the screen metrics, the server clock, the web addresses and the
 * dictionary lookups that the whole client shares.
 */
public final class GameContext {
	private static final String PREFS = "com.branelia.fruit.sharedPreferences";

	// Dictionary levels in dict.csv (rows level,code,name). A city dictionary is its province code,
	// stored at level CITY_LEVELS + code so that it meets no named dictionary.
	public static final int provinceDict = 401;
	public static final int sexDict = 402;
	public static final int bloodDict = 403;
	public static final int ageDict = 404;
	public static final int ageFormat = provinceDict;
	public static final int cityRegion = provinceDict;
	private static final int CITY_LEVELS = 500;

	/** The line key of this build in the remote config (key,minVer,lastVer,resVer). */
	public static final String versionKey = "fruit_android";

	public static final int[] defaultIcons = { R.drawable.user_icon_1, R.drawable.user_icon_2 };
	public static final int[] boxIcons = { R.drawable.box_icon_1, R.drawable.box_icon_2 };

	private static MainActivity instance;

	public static float density = 1f;
	public static int densityDpi = DisplayMetrics.DENSITY_DEFAULT;
	public static int screenWidth;
	public static int screenHeight;
	/** Height of the content area (the window is full screen). */
	public static int contentHeight;

	/** Server clock minus the local clock, in ms; set at login. */
	public static long timeOffset;
	/** Time of the last user action; the heartbeat polls only shortly after one. */
	public static long lastActionTime = System.currentTimeMillis();

	public static String imageBaseUrl;
	public static String iconUrl;
	public static String updateUrl;

	public static boolean firstLaunch;
	public static boolean importingPhone;
	/** The code of the last verification SMS, put here by SMSReceiver. */
	public static int verifyCode;

	public static String[] PROVINCES = new String[0];
	public static String[] sexOptions = new String[0];
	public static String[] ageOptions = new String[0];
	public static String[] BLOOD_TYPES = new String[0];

	private static String session;

	/**
	 * Runs first in onCreate, after setContentView: the metrics are read in static initialisers of
	 * classes that load later.
	 */
	public static void register(MainActivity activity) {
		instance = activity;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		density = dm.density;
		densityDpi = dm.densityDpi;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		contentHeight = dm.heightPixels;
	}

	public static GameView getInstance() {
		return instance;
	}

	/**
	 * Loads the settings and the web addresses. A fresh install copies the shipped data files at
	 * once (as resource version 0), since the home page's buttons read them before the version
	 * check (the dictionary loads from them when CacheManager first loads); a newer resVer from
	 * that check copies them again.
	 */
	public static void initGame() {
		GameSettings.loadSettings();
		Resources res = instance.getResources();
		imageBaseUrl = res.getString(R.string.image_base_url);
		iconUrl = res.getString(R.string.icon_base_url);
		updateUrl = res.getString(R.string.update_url);
		firstLaunch = !instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains("USERID");
		if (!instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains("RESVER")) {
			copyAssets(0);
		}
	}

	/** One of MainActivity's fields by name, e.g. "myFarmWindow", "storeWindow", "home". */
	public static Object getWindow(String name) {
		try {
			Field f = MainActivity.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(instance);
		} catch (Exception e) {
			Log.e("GameContext", "no window " + name, e);
			return null;
		}
	}

	public static long getServerTimeMillis() {
		return System.currentTimeMillis() + timeOffset;
	}

	/** Key of a named line in the remote config; the line's first field is this number. */
	public static String configKey(String name) {
		return name.hashCode() + ",";
	}

	/** An int setting from the resources (heartBeatTime, heartBeatTimeSlow, resultPageSize). */
	public static int getInt(String name) {
		Resources res = instance.getResources();
		return res.getInteger(res.getIdentifier(name, "integer", instance.getPackageName()));
	}

	/**
	 * Copies the data files of the assets into the files directory when the stored resource
	 * version differs, before CacheManager.initAll reads them; then refills the picker lists.
	 */
	public static void setResVer(int version) {
		if (copyAssets(version)) {
			// The dictionary loads with CacheManager, which may have loaded before the copy.
			try {
				CacheManager.dictCache.load();
			} catch (GameException e) {
				Log.e("GameContext", "dictionary", e);
			}
		}
		PROVINCES = names(provinceDict);
		sexOptions = names(sexDict);
		ageOptions = names(ageDict);
		BLOOD_TYPES = names(bloodDict);
	}

	/** Copies the data files when the stored resource version differs; true when it did. */
	private static boolean copyAssets(int version) {
		SharedPreferences prefs = instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getInt("RESVER", -1) == version) {
			return false;
		}
		AssetManager assets = instance.getAssets();
		try {
			String[] names = assets.list("");
			for (int i = 0; i < names.length; i++) {
				// Only the top-level data files; a host may list nested entries here too.
				if (names[i].indexOf('/') < 0) {
					copyAsset(assets, names[i]);
				}
			}
			prefs.edit().putInt("RESVER", version).commit();
		} catch (IOException e) {
			Log.e("GameContext", "copy assets", e);
		}
		return true;
	}

	private static void copyAsset(AssetManager assets, String name) {
		try {
			InputStream in = assets.open(name);
			try {
				OutputStream out = instance.openFileOutput(name, Context.MODE_PRIVATE);
				try {
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A folder of the assets opens as no file and is skipped.
		}
	}

	private static int level(int dict) {
		return dict < 100 ? CITY_LEVELS + dict : dict;
	}

	/** The names of a dictionary in code order, codes starting at 1. */
	private static String[] names(int dict) {
		List list = new ArrayList();
		String name;
		while ((name = getDictText(list.size() + 1, dict)).length() > 0) {
			list.add(name);
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	/** The label of a code in a dictionary; "" when absent. */
	public static String getDictText(int code, int dict) {
		return CacheManager.dictCache.getNameByKey(level(dict), code);
	}

	public static String[] getCities(int province) {
		return names(province);
	}

	/** The code of a label in a dictionary, 0 when absent. */
	public static byte getCityCode(String name, int dict) {
		String[] list = names(dict);
		for (int i = 0; i < list.length; i++) {
			if (list[i].equals(name)) {
				return (byte) (i + 1);
			}
		}
		return 0;
	}

	/** "WIFI" or "MOBILE", or null without a connected network. */
	public static String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return null;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
	}

	public static boolean isWifi() {
		return "WIFI".equals(getNetworkType());
	}

	public static String getDeviceId() {
		try {
			TelephonyManager tm = (TelephonyManager) instance
					.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			if (id != null) {
				return id;
			}
		} catch (Exception e) {
			// Newer systems keep the IMEI from apps.
		}
		return Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The token that ties a verification request to the code sent back. */
	public static synchronized String getSession() {
		if (session == null) {
			session = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		}
		return session;
	}
}

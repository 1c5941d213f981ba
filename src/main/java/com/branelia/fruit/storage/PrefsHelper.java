package com.branelia.fruit.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.Mission;
import com.branelia.fruit.model.ScoreEntry;
import com.branelia.fruit.model.UserInfo;

import java.util.List;

public final class PrefsHelper {
	public static void saveUser(UserInfo user) {
		Context c = GameContext.getInstance().getContext();
		c.getSharedPreferences("com.branelia.fruit.sharedPreferences",
				Context.MODE_PRIVATE).edit().putInt("USERID", user.getId())
				.putString("PASSWORD", user.getPassword()).commit();
	}

	public static void saveFarmState(List<Crop> farms) {
		Context c = GameContext.getInstance().getContext();
		SharedPreferences sp = c.getSharedPreferences("com.branelia.fruit.farms",
				Context.MODE_PRIVATE);
		// clear() wipes the whole file first, so an empty or null list leaves only the two time
		// fields and no "fruit" entry.
		sp.edit().clear()
				.putLong("timeOffset", GameContext.timeOffset)
				.putLong("loginTime", GameContext.getServerTimeMillis()).commit();
		if (farms == null || farms.size() == 0) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		Mission gf;
		for (Crop f : farms) {
			gf = f.getGrowth();
			// Each crop becomes six comma-separated fields, and crops are joined by '|'. Two crops
			// give "a,b,c,d,e,f|g,h,i,j,k,l". Every crop needs a non-null growth.
			sb.append(gf.getExpiry()).append(',').append(gf.getThreshold())
					.append(',').append(gf.getOffset()).append(',')
					.append(gf.getBaseTime()).append(',')
					.append(gf.getTarget().getType()).append(',')
					.append(gf.getTarget().getTemplateId()).append('|');
		}
		if (sb.length() > 0) {
			// Drops the trailing '|'.
			sb.deleteCharAt(sb.length() - 1);
		}
		sp.edit().putString("fruit", sb.toString()).commit();
	}

	/**
	 * Replaces only "fruit" in the same file and leaves the time fields; entries are joined by '|'
	 * in their toString form.
	 */
	public static void saveFarms(Context c, List<ScoreEntry> ms) {
		SharedPreferences sp = c.getSharedPreferences("com.branelia.fruit.farms",
				Context.MODE_PRIVATE);

		StringBuilder sb = new StringBuilder();
		for (ScoreEntry m : ms) {
			sb.append(m.toString()).append('|');
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}

		sp.edit().putString("fruit", sb.toString()).commit();
	}
}

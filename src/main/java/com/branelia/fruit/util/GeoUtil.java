/*
 * Converts Android Location values to microdegree map points, measures distances with
 * Location.distanceBetween, and turns packed grid positions into a short distance label.
 */
package com.branelia.fruit.util;

import android.location.Location;

import com.mapabc.mapapi.GeoPoint;

public final class GeoUtil {
	/**
	 * Arguments are microdegrees, and the first value of each pair is passed as the latitude. The
	 * float result is truncated to whole metres.
	 */
	public static int distanceMeters(int x1, int y1, int x2, int y2) {
		double sx1 = x1 / 1000000.0;
		double sy1 = y1 / 1000000.0;
		double sx2 = x2 / 1000000.0;
		double sy2 = y2 / 1000000.0;

		float[] results = new float[1];
		Location.distanceBetween(sx1, sy1, sx2, sy2, results);
		return (int) results[0];
	}

	public static GeoPoint toGeoPoint(Location location) {
		if (location == null)
			return null;

		GeoPoint point = null;
		try {
			double lat = (location.getLatitude()) * 1000000;
			double lng = (location.getLongitude()) * 1000000;
			point = new GeoPoint((int) lat, (int) lng);
		} catch (Exception aex) {
			aex.printStackTrace();
		}
		return point;
	}

	public static String formatDistance(long position, long position2) {
		// Each long packs two 4-arcsecond cell indices, taken from the low 32 bits and then the
		// high 32 bits. Adding 2 moves to the cell's centre before converting to microdegrees, and
		// a zero long maps to 0, 0. For the label, 0 gives the "near you" text, 1530 gives "1.5km"
		// and 2049 gives "2km".
		int x = (position == 0 ? 0 : (int) (((int) (position & 0xFFFFFFFF) * 4 + 2) / 3600f * 1000000));
		int y = (position == 0 ? 0 : (int) (((int) (position >> 32) * 4 + 2) / 3600f * 1000000));
		int x2 = (position2 == 0 ? 0 : (int) (((int) (position2 & 0xFFFFFFFF) * 4 + 2) / 3600f * 1000000));
		int y2 = (position2 == 0 ? 0 : (int) (((int) (position2 >> 32) * 4 + 2) / 3600f * 1000000));
		int dis = distanceMeters(x, y, x2, y2);
		return dis == 0 ? "在你附近" : dis < 1000 ? dis + "m"
				: dis < 1000000 ? dis / 1000 + (dis / 100 % 10 == 0 ? "" : "." + (dis / 100 % 10)) + "km" : ">1000km";
	}
}

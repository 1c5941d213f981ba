/*
 * Computes two map points whose span is centred between two given points, on a grid of 4-arcsecond
 * cells.
 */
package com.branelia.fruit.util;

import com.mapabc.mapapi.GeoPoint;

public final class GeoPointUtil {
    /**
     * With x1 = 0, x2 = 100 and targetX = 10 (in cells), destx = 100 - 45 = 55, so grass lands at
     * cell 45 and tree at cell 55, around the midpoint 50.
     */
    public static GeoPoint[] computeMidpoints(GeoPoint center,
                                              GeoPoint corner, int targetX, int targetY) {
        int x1 = (int) (center.getLongitudeE6() / 1000000f * 3600) / 4;
        int y1 = (int) (center.getLatitudeE6() / 1000000f * 3600) / 4;
        int x2 = (int) (corner.getLongitudeE6() / 1000000f * 3600) / 4;
        int y2 = (int) (corner.getLatitudeE6() / 1000000f * 3600) / 4;

        int destx = x2 - (x2 - x1 - targetX) / 2;
        int desty = y2 - (y2 - y1 - targetY) / 2;
        GeoPoint grass = new GeoPoint(
                (int) ((desty - targetY) * 4 / 3600f * 1000000),
                (int) ((destx - targetX) * 4 / 3600f * 1000000));
        GeoPoint tree = new GeoPoint((int) (desty * 4 / 3600f * 1000000),
                (int) (destx * 4 / 3600f * 1000000));
        return new GeoPoint[]{grass, tree};
    }
}

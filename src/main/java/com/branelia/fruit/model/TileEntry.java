/*
 * Pairs a packed tile key with an index, a quantity and an origin UserInfo, and derives two
 * coordinates from the two halves of the key.
 */
package com.branelia.fruit.model;

public final class TileEntry {
    private long                             tileKey;
    private int                              index;
    private int                              quantity;

    private UserInfo                         origin;

    public long getTileKey() {
        return tileKey;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTileKey(long tileKey) {
        this.tileKey = tileKey;
    }

    public void setOrigin(UserInfo origin) {
        this.origin = origin;
    }

    public int getIndex() {
        return index;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public UserInfo getOrigin() {
        return origin;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Takes the high 32 bits of tileKey as v, computes (v*4+2)/3600 in float and scales by 1e6
     * with truncation. A v of 0 gives about 555, while a key of exactly 0 returns 0.
     */
    public int getLatitude() {
        if (tileKey == 0) {
            return 0;
        }
        return (int) ((((int) (tileKey >> 32)) * 4 + 2) / 3600f * 1E6f);
    }

    /**
     * Same formula applied to the low 32 bits of tileKey.
     */
    public int getLongitude() {
        if (tileKey == 0) {
            return 0;
        }
        return (int) ((((int) tileKey) * 4 + 2) / 3600f * 1E6f);
    }
}

/*
 * Mutable session record with a byte kind, an int count, a byte flags field and a long timestamp,
 * each stored as given.
 */
package com.branelia.fruit.model;

public final class Session {
    /**
     * Public, static and not final, so any code can reassign this shared default of 1 for every
     * reader.
     */
    public static byte DEFAULT_MODE  = 1;

    private byte                             kind;

    private int                              count;
    private byte                             flags;
    private long                             timestamp;

    public int getCount() {
        return count;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public byte getFlags() {
        return flags;
    }
}

/*
 * Mutable recipe with a byte kind and tier, a name, major and minor short ids, and two three-entry
 * arrays of short costs and int amounts.
 */
package com.branelia.fruit.model;

public final class Recipe {
    private byte                             kind;
    private short                            major;
    private short                            minor;
    private short                            costs[]         = new short[3];
    private int                              amounts[]       = new int[3];
    private byte                             tier;
    private String                           name;

    public short getMajor() {
        return major;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setMajor(short major) {
        this.major = major;
    }

    public short getMinor() {
        return minor;
    }

    public void setTier(byte tier) {
        this.tier = tier;
    }

    public void setMinor(short minor) {
        this.minor = minor;
    }

    public byte getKind() {
        return kind;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live array, not a copy, so writes through it change this recipe. Its three
     * entries stay 0 until written, like those of amounts.
     */
    public short[] getCosts() {
        return costs;
    }

    public int[] getAmounts() {
        return amounts;
    }
}

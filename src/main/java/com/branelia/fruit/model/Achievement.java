/*
 * Mutable holder pairing a name with two ints, level and count, each set and read on its own;
 * nothing validates or links the three values, and unset fields stay null or 0.
 */
package com.branelia.fruit.model;

public final class Achievement {

    private String                           name;

    private int                              level;
    private int                              count;

    public int getLevel() {
        return level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

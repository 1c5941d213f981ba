/*
 * Mutable requirement with a byte kind, int cost, power and time, and a byte level range from
 * minLevel to maxLevel. Setters store values as given, with no check that minLevel is at most
 * maxLevel. Both levels are bytes, so each spans -128 to 127.
 */
package com.branelia.fruit.model;

public final class Requirement {
    private byte                             kind;
    private int                              cost;
    private int                              power;
    private int                              time;

    private byte                             minLevel;
    private byte                             maxLevel;

    public byte getMinLevel() {
        return minLevel;
    }

    public void setMinLevel(byte minLevel) {
        this.minLevel = minLevel;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public byte getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(byte maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getCost() {
        return cost;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getTime() {
        return time;
    }

    public int getPower() {
        return power;
    }

    public byte getKind() {
        return kind;
    }
}

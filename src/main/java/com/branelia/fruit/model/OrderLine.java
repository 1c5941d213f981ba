/*
 * Mutable order line tying a Skill category to a short index and three int values. count can be
 * read back, while duration and cost can only be set in this class.
 */
package com.branelia.fruit.model;

public final class OrderLine {
    private short                            index;

    private Skill                          category;

    private int                              count;
    private int                              duration;
    private int                              cost;

    public short getIndex() {
        return index;
    }

    public void setCategory(Skill category) {
        this.category = category;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(short index) {
        this.index = index;
    }
    public Skill getCategory() {
        return category;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getCount() {
        return count;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }
}

/*
 * Mutable description of a drop: a name, three byte classifiers (kind, rarity and tier) and the
 * ints minCount, maxCount and step. Setters store values as given, with no check that minCount
 * stays at or below maxCount or that step is positive.
 */
package com.branelia.fruit.model;

public final class DropRule {
    private byte                             kind;
    private byte                             rarity;
    private byte                             tier;

    private String                           name;

    /**
     * Count bounds and step are plain ints; nothing in this class relates them, so any reading of
     * the range is left to the code that uses them.
     */
    private int                              minCount;
    private int                              maxCount;
    private int                              step;

    public byte getKind() {
        return kind;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public byte getRarity() {
        return rarity;
    }

    public void setRarity(byte rarity) {
        this.rarity = rarity;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public byte getTier() {
        return tier;
    }

    public void setTier(byte tier) {
        this.tier = tier;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getName() {
        return name;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getStep() {
        return step;
    }

    /**
     * Two rules are equal only when all seven fields match: the name by String.equals and the rest
     * by value. A rule whose step differs by 1 from another is therefore unequal even when
     * everything else matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DropRule other = (DropRule) obj;
        return kind == other.kind && rarity == other.rarity && tier == other.tier && name.equals(other.name) && minCount == other.minCount
                && maxCount == other.maxCount && step == other.step;
    }
}

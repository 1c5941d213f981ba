/*
 * Holds display and classification values for one item: title, description, icon name, rarity,
 * tier, slot, category and count. It is a mutable bean with no validation and no logic tying the
 * fields together. Each field keeps Java's default of null or 0 until its setter runs.
 */
package com.branelia.fruit.model;

public final class ItemStats {
    private String                           title;

    private String                           description;

    /**
     * These four classifiers are bytes, so their setters accept only -128 to 127, and any wider
     * value must be narrowed before the call.
     */
    private byte                             rarity;
    private byte                             tier;
    private byte                             slot;
    private byte                             category;

    /**
     * count is a full int with no lower bound, so zero and negative values are stored as given.
     */
    private int                              count;

    private String                           iconName;

    public int getCount() {
        return count;
    }

    public void setCategory(byte category) {
        this.category = category;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public byte getCategory() {
        return category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRarity(byte rarity) {
        this.rarity = rarity;
    }

    public byte getRarity() {
        return rarity;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setSlot(byte slot) {
        this.slot = slot;
    }

    public byte getSlot() {
        return slot;
    }

    public void setTier(byte tier) {
        this.tier = tier;
    }

    public byte getTier() {
        return tier;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconName() {
        return iconName;
    }
}

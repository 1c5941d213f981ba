/*
 * Extends ItemTemplate with building data read from one text line. parse pulls tokens in a fixed
 * order from a StringBuilder through TextFormatter.nextToken and fills both inherited fields and
 * the building's own. Equality and hashing follow only the template id, while compareTo sorts by
 * type2 and then by the byte level, so two buildings that sort alike need not be equal. The array
 * getters hand out the live arrays, so writes through them change this building.
 */
package com.branelia.fruit.model;

import com.branelia.fruit.util.TextFormatter;

public final class Building extends ItemTemplate implements Comparable {
    private int                              effect;
    private int                              regard;

    private byte                             type2;
    private byte                             level;
    private byte                             slot;
    private int                              unlockLevel;

    private byte                             grade;
    private String                           icon;
    /**
     * The three requirement arrays have five entries each; parse fills ids and counts in pairs,
     * while requirements keeps five nulls until something writes into the array that
     * getRequirements returns.
     */
    private short[]                          requirementIds  = new short[5];
    private int[]                            requirementCounts = new int[5];
    private ItemTemplate[]                   requirements    = new ItemTemplate[5];

    /**
     * Every building gets item type 7 through the inherited setType before any parsing.
     */
    public Building() {
        setType(7);
    }

    /**
     * Expects 22 tokens in this order: template id, name, level, icon, icon name, type2, byte
     * level, effect, regard, slot, grade, five id/count requirement pairs, and unlock level. A
     * non-numeric token makes valueOf throw NumberFormatException.
     */
    public static Building parse(String line) {
        Building building = new Building();
        StringBuilder sb = new StringBuilder(line);
        building.setTemplateId(Short.valueOf(TextFormatter.nextToken(sb)));
        building.setName(TextFormatter.nextToken(sb));
        // This third token fills the inherited level read by getLevel, which is separate from the
        // byte level read by getLevel2.
        building.setLevel(Integer.valueOf(TextFormatter.nextToken(sb)));
        building.icon = TextFormatter.nextToken(sb);
        // The fourth token is kept both as icon and as the inherited description.
        building.setDescription(building.icon);
        building.setIconName(TextFormatter.nextToken(sb));
        building.type2 = Byte.valueOf(TextFormatter.nextToken(sb));
        building.level = Byte.valueOf(TextFormatter.nextToken(sb));
        building.effect = Integer.valueOf(TextFormatter.nextToken(sb));
        building.regard = Integer.valueOf(TextFormatter.nextToken(sb));
        building.slot = Byte.valueOf(TextFormatter.nextToken(sb));
        building.grade = Byte.valueOf(TextFormatter.nextToken(sb));
        // Ids and counts alternate, so the pairs (12, 3) and (15, 1) are read from the tokens 12 3
        // 15 1.
        for (int i = 0; i < 5; i++) {
            building.requirementIds[i] = Short.valueOf(TextFormatter.nextToken(sb));
            building.requirementCounts[i] = Integer.valueOf(TextFormatter.nextToken(sb));
        }
        building.unlockLevel = Integer.valueOf(TextFormatter.nextToken(sb));
        return building;
    }

    public String getIcon() {
        return icon;
    }

    public byte getType2() {
        return type2;
    }

    /**
     * Returns the byte level from the seventh token, not the inherited level.
     */
    public byte getLevel2() {
        return level;
    }

    /**
     * Orders by type2 first and then by the byte level. Both are bytes, so the subtraction cannot
     * overflow; for example, type2 2 against 5 gives -3 before level is looked at.
     */
    @Override
    public int compareTo(Object o) {
        Building b = (Building) o;
        if (b == null) {
            return 1;
        }

        if (type2 != b.type2) {
            return type2 - b.type2;
        } else {
            return level - b.level;
        }
    }

    public int getEffect() {
        return effect;
    }

    public int getRegard() {
        return regard;
    }

    /**
     * Two buildings are equal when their template ids match, whatever their other fields; hashCode
     * uses the same id so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        Building other = (Building) o;
        return this.getTemplateId() == other.getTemplateId();
    }

    public byte getSlot() {
        return slot;
    }

    public byte getGrade() {
        return grade;
    }

    public short[] getRequirementIds() {
        return requirementIds;
    }

    /**
     * For template id 40 the hash is 31 + 40 = 71.
     */
    @Override
    public int hashCode() {
        return 31 + getTemplateId();
    }

    public int[] getRequirementCounts() {
        return requirementCounts;
    }

    public ItemTemplate[] getRequirements() {
        return requirements;
    }

    public int getUnlockLevel() {
        return unlockLevel;
    }

    @Override
    public String toString() {
        return "Building [effect=" + effect + ", icon=" + icon + ", level=" + level + ", regard=" + regard + ", slot=" + slot + ", type=" + type2
                + ", getDesc()=" + getIconName() + ", getId()=" + getTemplateId() + ", getImageName()=" + getDescription() + ", getItemType()="
                + getType() + ", getName()=" + getName() + ", getPrice()=" + getLevel() + ", getClass()=" + getClass() + ", toString()="
                + super.toString() + "]";
    }
}

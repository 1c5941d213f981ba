/*
 * Tracks a timed mission whose progress is measured in seconds since baseTime, checked against a
 * threshold. It also holds a trigger crop config, a list of ExchangeRule tiers and a 64-bit flag
 * word. resolveState combines the server clock with offset, threshold and the trigger's harvest
 * count to pick a state code, and when the tier changes it syncs flag bits 3 and 4 with that tier.
 * getRemaining reports the same clock-based value that resolveState uses.
 */
package com.branelia.fruit.model;

import com.branelia.fruit.core.GameContext;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Mission {
    private long                             startedAt;

    private long                             lastSeen;
    private long                             expiry;

    private long                             flags;

    private short                            maxRepeats;
    private short                            repeats;
    private CropConfig                       trigger;
    private ItemTemplate                     target;
    /**
     * Holds ExchangeRule objects; resolveState sorts this list in place, so the list passed to
     * setTiers gets reordered.
     */
    private List                             tiers;

    private int                              maxCount;
    private int                              minCount;
    private int                              stageCount;
    /**
     * baseTime is subtracted from the server time divided by 1000, so it has to be on that same
     * clock and scale.
     */
    private int                              baseTime;
    private int                              offset;
    private int                              threshold;
    private int                              bonus;
    private int                              limit;

    /**
     * Starts at 0 and changes only through setState; resolveState compares against it but never
     * writes it.
     */
    private byte                             state           = 0;

    public long getExpiry() {
        return expiry;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setStageCount(int stageCount) {
        this.stageCount = stageCount;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public void setTrigger(CropConfig trigger) {
        this.trigger = trigger;
    }

    public void setTiers(List tiers) {
        this.tiers = tiers;
    }

    public void setRepeats(short repeats) {
        this.repeats = repeats;
    }

    public void setTarget(ItemTemplate target) {
        this.target = target;
    }

    public long getStartedAt() {
        return startedAt;
    }

    /**
     * Linear scan that returns the first tier whose grade equals the argument, or null when none
     * matches.
     */
    public ExchangeRule findTier(byte tier) {
        Iterator iter = tiers.iterator();
        while (iter.hasNext()) {
            ExchangeRule template = (ExchangeRule) iter.next();
            if (tier == template.getGrade()) {
                return template;
            }
        }
        return null;
    }

    public void setBaseTime(int baseTime) {
        this.baseTime = baseTime;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setMaxRepeats(short maxRepeats) {
        this.maxRepeats = maxRepeats;
    }

    public short getRepeats() {
        return repeats;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public short getMaxRepeats() {
        return maxRepeats;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public int getBaseTime() {
        return baseTime;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public byte getState() {
        return state;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public long getFlags() {
        return flags;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getOffset() {
        return offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getBonus() {
        return bonus;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * actual is offset plus the whole seconds elapsed since baseTime. Above threshold plus the
     * trigger's harvest count the result is 6, and from threshold up to that bound it is 5. Below
     * threshold the first tier, in grade order, whose amount percent of threshold exceeds actual
     * gives the result. The fallback is 5 when tiers is empty or no tier qualifies.
     */
    public byte resolveState() {
        int delta = (int) (GameContext.getServerTimeMillis() / 1000 - baseTime);
        int actual = offset + delta;
        if (threshold + trigger.getHarvestCount() < actual) {
            return 6;
        } else if (threshold <= actual) {
            return 5;
        }
        if (!tiers.isEmpty()) {
            // Sorting by ascending grade makes the lowest qualifying grade win.
            Collections.sort(tiers, new TierComparator(this));
            Iterator iter = tiers.iterator();
            while (iter.hasNext()) {
                ExchangeRule tier = (ExchangeRule) iter.next();
                // Example: with threshold 100 and actual 40, a grade-1 tier with amount 30 fails
                // (4000 < 3000 is false). A grade-2 tier with amount 60 passes (4000 < 6000), so
                // the method returns 2.
                if (actual * 100 < tier.getAmount() * threshold) {
                    // Bits 3 and 4 are brought in line only when the stored state differs from
                    // this tier's grade. Each bit is toggled only when it disagrees with its
                    // side's count, so the XOR always ends up setting or clearing it.
                    if (state != tier.getGrade()) {
                        // bit 3 follows the tier's sub skill (from), bit 4 its main skill (to)
                        boolean newHopper = tier.getFrom().getCount() != 0;
                        if ((newHopper && !isFlagBit3()) || (!newHopper && isFlagBit3())) {
                            flags ^= (1L << 3);
                        }
                        newHopper = tier.getTo().getCount() != 0;
                        if ((newHopper && !isFlagBit4()) || (!newHopper && isFlagBit4())) {
                            flags ^= (1L << 4);
                        }
                    }
                    return tier.getGrade();
                }
            }
        }
        return 5;
    }

    /**
     * Returns the same offset-plus-elapsed-seconds value that resolveState compares; for example,
     * offset 10 with baseTime 30 seconds in the past gives 40.
     */
    public int getRemaining() {
        int delta = (int) (GameContext.getServerTimeMillis() / 1000 - baseTime);
        return offset + delta;
    }

    /**
     * Each isFlagBit accessor shifts right by its bit number and masks with 1, so bit 63, the sign
     * bit, still reads as 0 or 1 despite the arithmetic shift.
     */
    public boolean isFlagBit3() {
        return ((flags >> 3) & 1L) == 1L;
    }

    public boolean isFlagBit4() {
        return ((flags >> 4) & 1L) == 1L;
    }

    public boolean isFlagBit63() {
        return ((flags >> 63) & 1L) == 1L;
    }

    /**
     * The XOR flips bit 63 and runs only when that bit is set, so the net effect is to clear it
     * and leave the other 63 bits alone.
     */
    public void clearFlagBit63() {
        if (isFlagBit63()) {
            flags ^= (1L << 63);
        }
    }

    public boolean isFlagBit0() {
        return ((flags >> 0) & 1L) == 1L;
    }

    public boolean isFlagBit1() {
        return ((flags >> 1) & 1L) == 1L;
    }

    public boolean isFlagBit2() {
        return ((flags >> 2) & 1L) == 1L;
    }

    public CropConfig getTrigger() {
        return trigger;
    }

    public ItemTemplate getTarget() {
        return target;
    }
}

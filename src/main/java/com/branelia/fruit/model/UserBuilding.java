/*
 * A player-owned instance of a Building on a tile, with nine parallel slot arrays (ids, states,
 * occupants and times) indexed by slot number. The key packs the owner's user id into the high 32
 * bits and the building's type2 into the low bits. equals and hashCode use only this key, so
 * ListDelta.applyTo matches and updates entries per user and type. copyFrom takes over another
 * instance's state with fresh copies of the slot arrays, and compareTo orders by the building's
 * type2.
 */
package com.branelia.fruit.model;

public final class UserBuilding implements Copyable, Comparable {
    /**
     * All four slot arrays have nine entries and share the same index, so slot numbers must stay
     * within 0 to 8.
     */
    private short[]                          slotIds         = new short[9];
    private byte[]                           slotStates      = new byte[9];
    private ItemTemplate[]                   slotOccupants   = new ItemTemplate[9];
    private long[]                           slotTimes       = new long[9];
    private Building                         building;
    private UserInfo                         location;
    private long                             key;
    private long                             tileId;
    private int                              userId;
    private byte                             type;
    private short                            flags;
    private ItemTemplate                     occupant;
    private short                            buildingId;
    private int                              rank;

    public UserBuilding() {
    }

    /**
     * Example: user id 5 and type2 3 give the key 5 << 32 | 3 = 21474836483. initSlot runs last
     * because it reads building, which must be assigned first.
     */
    public UserBuilding(long tileId, Building building, UserInfo user) {
        this.key = ((long) user.getId() << 32) | building.getType2();
        this.userId = user.getId();
        this.type = building.getType2();
        this.buildingId = building.getTemplateId();
        this.tileId = tileId;
        this.building = building;
        this.location = user;
        initSlot();
    }
    
    public long getKey() {
        return key;
    }

    public void setKey(long key) {
        this.key = key;
    }

    public void setLocation(UserInfo location) {
        this.location = location;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }

    public void setOccupant(ItemTemplate occupant) {
        this.occupant = occupant;
    }

    /**
     * Stores the plant's order, template and instance id at the given slot; slotStates is left
     * untouched.
     */
    public void setSlot(PlantInstance plant, int slot) {
        slotIds[slot] = plant.getOrder();
        slotOccupants[slot] = plant.getTemplate();
        slotTimes[slot] = plant.getInstanceId();
    }

    /**
     * Copies every field from another UserBuilding and ignores objects of any other type. The slot
     * arrays are cloned so later slot writes on either instance stay separate. The clones are
     * shallow, so Building, UserInfo and ItemTemplate objects remain shared.
     */
    @Override
    public void copyFrom(Object object) {
        if (object instanceof UserBuilding) {
            UserBuilding building = (UserBuilding) object;
            this.key = building.key;
            this.userId = building.userId;
            this.type = building.type;
            this.buildingId = building.buildingId;
            this.tileId = building.tileId;
            this.building = building.building;
            this.location = building.location;

            this.slotIds = building.slotIds.clone();
            this.slotTimes = building.slotTimes.clone();
            this.slotStates = building.slotStates.clone();
            this.slotOccupants = building.slotOccupants.clone();
            this.flags = building.flags;
            this.occupant = building.occupant;
            this.rank = building.rank;
        }
    }

    public void setBuildingId(short buildingId) {
        this.buildingId = buildingId;
    }

    public int getUserId() {
        return userId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTileId(long tileId) {
        this.tileId = tileId;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }

    /**
     * Resets the id, occupant and time at the slot, but leaves its state byte as it was.
     */
    public void clearSlot(int slot) {
        slotIds[slot] = 0;
        slotOccupants[slot] = null;
        slotTimes[slot] = 0;
    }

    /**
     * Orders by the referenced building's type2, so building must be set on both sides; unlike
     * equals, it ignores the user id.
     */
    @Override
    public int compareTo(Object o) {
        UserBuilding b = (UserBuilding) o;
        if (b == null) {
            return -1;
        }
        return building.getType2() - b.building.getType2();
    }

    public short getBuildingId() {
        return buildingId;
    }

    public long getTileId() {
        return tileId;
    }

    /**
     * Equal when the keys match, so two instances for the same user and type2 are equal even when
     * their tiles or slots differ.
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
        UserBuilding other = (UserBuilding) o;
        return this.key == other.key;
    }

    public Building getBuilding() {
        return building;
    }

    /**
     * Same conversion as in TileEntry: the high 32 bits of tileId times 4 plus 2, divided by 3600
     * and scaled by 1e6. A tileId of 0 returns 0 directly.
     */
    public int getLatitude() {
        if (tileId == 0) {
            return 0;
        }
        return (int) ((((int) (tileId >> 32)) * 4 + 2) / 3600f * 1E6f);
    }

    /**
     * Uses the low 32 bits of tileId the same way; for example, a low half of 0 gives
     * (0*4+2)/3600*1e6, which truncates to 555.
     */
    public int getLongitude() {
        if (tileId == 0) {
            return 0;
        }
        return (int) ((((int) tileId) * 4 + 2) / 3600f * 1E6f);
    }

    public UserInfo getLocation() {
        return location;
    }

    public long[] getSlotTimes() {
        return slotTimes;
    }

    public short[] getSlotIds() {
        return slotIds;
    }

    public ItemTemplate[] getSlotOccupants() {
        return slotOccupants;
    }

    public byte[] getSlotStates() {
        return slotStates;
    }

    public ItemTemplate getOccupant() {
        return occupant;
    }

    public short getFlags() {
        return flags;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Places the building itself as occupant of its own slot with id and time 0. building must be
     * non-null, and its getSlot must be within 0 to 8.
     */
    public void initSlot() {
        slotIds[building.getSlot()] = 0;
        slotOccupants[building.getSlot()] = building;
        slotTimes[building.getSlot()] = 0;
    }

    /**
     * True as soon as any slot state equals 1; every other value, including the default 0, counts
     * as inactive.
     */
    public boolean hasActiveSlot() {
        for (byte slotState : slotStates) {
            if (slotState == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hashes only the key, matching equals. The key 5 << 32 | 3 folds to 3 ^ 5 = 6, which gives 31
     * + 6 = 37.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + (int) (key ^ (key >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "UserBuilding [buildingId=" + buildingId + ", tileId=" + tileId + ", type=" + type + ", userId=" + userId + "]";
    }
}

/*
 * Reads a packed, fixed-width binary layout field by field through BinaryIo, moving an int offset
 * forward by each field's byte width. Every public reader can be chained: a caller passes the
 * returned offset as the start of the next read. readSnapshot is the broad entry point; it walks
 * tagged sections and calls the smaller readers (user, building, mission, medal, crop, notice) for
 * each list entry. readUser reuses the private readCoreUser for its tail, so the two share one
 * 46-byte block. No reader compares offsets with the array length before indexing, so a truncated
 * array surfaces as whatever exception the read at that position raises.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.ListDelta;
import com.branelia.fruit.model.ListEntry;
import com.branelia.fruit.model.LayoutSnapshot;
import com.branelia.fruit.model.MedalState;
import com.branelia.fruit.model.Mission;
import com.branelia.fruit.model.Notice;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.PlantSlot;
import com.branelia.fruit.model.Progress;
import com.branelia.fruit.model.Rank;
import com.branelia.fruit.model.Record;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.model.SlotSet;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.BinaryIo;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Decodes binary records into model objects. Each reader fills the given
 * object and returns the offset just past the record it consumed.
 */
public final class ClassFileReader {

    /**
     * Fills a Notice from a 24-byte fixed head, then a reserved entry area of 27 bytes, then an
     * optional text tail, so without text the record always advances the offset by 51 bytes.
     * Inside this class it is called only by readSnapshot, which passes countAsLong as true for
     * kind 65536 and false for kind 512, so one Notice type carries both wire layouts.
     */
    private static int readDetailRecord(byte[] data, int offset, Notice out, boolean countAsLong) {
        out.setType(data[offset]);
        offset++;
        // The int holds seconds, and multiplying by the long literal 1000L widens before the
        // multiply, so a value of 1,700,000,000 becomes 1,700,000,000,000 milliseconds without int
        // overflow.
        out.setDate(new Date(BinaryIo.readInt(data, offset) * 1000L));
        offset += 4;
        out.setTime(BinaryIo.readLong(data, offset));
        offset += 8;
        out.setLevel(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setCount(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setKind(BinaryIo.readShortLE(data, offset));
        offset += 2;
        // Masking with 0xFF reads the count byte as unsigned, giving 0 to 255 instead of a
        // negative number for bytes above 127.
        int count = data[offset] & 0xFF;
        List<ListEntry> parts = new ArrayList<>(count);
        offset++;
        // Each entry is 9 bytes: a one-byte kind followed by an 8-byte value.
        for (int i = 0; i < count; i++) {
            ListEntry part = new ListEntry();
            part.setKind(data[offset]);
            offset++;
            part.setValue(BinaryIo.readLong(data, offset));
            offset += 8;
            parts.add(part);
        }
        out.setParts(parts);
        // The record always reserves room for three 9-byte entries
        offset += (((3 - count) * 9));
        // Only the text-bearing variant has this tail: an int byte length, then that many bytes
        // decoded as UTF-16, so a length of 10 covers five code units and moves the offset by 14
        // in total.
        if (countAsLong) {
            int textLength = BinaryIo.readInt(data, offset);
            offset += 4;
            out.setText(BinaryIo.readUtf16String(data, offset, textLength));
            offset += textLength;
        }
        return offset;
    }

    /**
     * Fills a Reward from a 24-byte header of bonus fields (five ints, three single bytes and the
     * count byte), followed by a padded area of plant items.
     */
    public static int readSummaryRecord(byte[] data, int offset, Reward out) {
        out.setLevelBonus(data[offset]);
        offset++;
        out.setExpBonus(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setMoneyBonus(BinaryIo.readInt(data, offset)); 
        offset += 4;
        out.setRmbBonus(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setFarmerBonus(data[offset]);
        offset++;
        out.setPlotBonus(data[offset]);
        offset++;
        out.setRegardsBonus(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setFameBonus(BinaryIo.readInt(data, offset));
        offset += 4;
        // Unsigned count byte. Each item is 19 bytes (8-byte id, 2-byte order, 4-byte count,
        // 1-byte grade, 4-byte plant time), which is the same layout as the value in snapshot kind
        // 32, although here the single byte goes to setGrade.
        int count = data[offset] & 0xFF;
        List<PlantInstance> items = new ArrayList<>();
        offset++;
        for (int i = 0; i < count; i++) {
            PlantInstance part = new PlantInstance();
            part.setInstanceId(BinaryIo.readLong(data, offset));
            offset += 8;
            part.setOrder(BinaryIo.readShortLE(data, offset));
            offset += 2;
            part.setCount(BinaryIo.readInt(data, offset));
            offset += 4;
            part.setGrade(data[offset]);
            offset++;
            part.setPlantTime(BinaryIo.readInt(data, offset));
            offset += 4;
            items.add(part);
        }
        out.setItems(items);
        // The record always reserves room for five 19-byte items
        offset += ((5 - out.getItems().size()) * 19);
        return offset;
    }

    /**
     * Reads two int header fields (8 bytes), then loops over tagged sections until the offset
     * reaches data.length, so the sections are expected to fill the array exactly to its end.
     */
    public static int readSnapshot(byte[] data, int offset, LayoutSnapshot out) {
        out.level = BinaryIo.readInt(data, offset);
        offset += 4;
        out.noticeVersion = BinaryIo.readInt(data, offset);
        offset += 4;
        int kind;
        // Each pass consumes a 4-byte kind tag. A tag that matches no case consumes only those 4
        // bytes, and the next 4 bytes are then taken as another tag. A kind that occurs twice
        // replaces the array built by its earlier occurrence.
        while (offset < data.length) {
            kind = BinaryIo.readInt(data, offset);
            offset += 4;
            int count;
            switch (kind) {
                // Kind 4 carries one header entry instead of a counted list: a 5-byte Rank (int
                // score, byte tier) followed by the 46-byte core user block, 51 bytes in all.
                case 4: {
                    out.header = new ListDelta();
                    Rank op = new Rank();
                    op.setScore(BinaryIo.readInt(data, offset));
                    offset += 4;
                    op.setTier(data[offset]);
                    offset += 1;
                    UserInfo value = new UserInfo();
                    offset = readCoreUser(data, offset, value);
                    out.header.setOp(op);
                    out.header.setValue(value);
                    break;
                }
                // Counted sections start with a 2-byte count. A negative short makes the array
                // allocation throw NegativeArraySizeException, and a zero count leaves an empty
                // array. Every entry opens with the same 5-byte Rank prefix; here the value is a
                // bare int, so each entry is 9 bytes.
                case 16: {
                    count = BinaryIo.readShortLE(data, offset);
                    offset += 2;
                    out.items = new ListDelta[count];
                    for (int i = 0; i < out.items.length; i++) {
                        out.items[i] = new ListDelta();
                        Rank op = new Rank();
                        op.setScore(BinaryIo.readInt(data, offset));
                        offset += 4;
                        op.setTier(data[offset]);
                        offset += 1;
                        int amount = BinaryIo.readInt(data, offset);
                        offset += 4;
                        out.items[i].setOp(op);
                        out.items[i].setValue(amount);
                    }
                    break;
                }
                // Entries are 24 bytes: the 5-byte Rank plus a 19-byte plant instance whose single
                // byte is stored with setState, not setGrade.
                case 32: {
                    count = BinaryIo.readShortLE(data, offset);
                    offset += 2;
                    out.plantInstances = new ListDelta[count];
                    for (int i = 0; i < out.plantInstances.length; i++) {
                        out.plantInstances[i] = new ListDelta();
                        Rank op = new Rank();
                        op.setScore(BinaryIo.readInt(data, offset));
                        offset += 4;
                        op.setTier(data[offset]);
                        offset += 1;
                        PlantInstance value = new PlantInstance();
                        value.setInstanceId(BinaryIo.readLong(data, offset));
                        offset += 8;
                        value.setOrder(BinaryIo.readShortLE(data, offset));
                        offset += 2;
                        value.setCount(BinaryIo.readInt(data, offset));
                        offset += 4;
                        value.setState(data[offset]);
                        offset += 1;
                        value.setPlantTime(BinaryIo.readInt(data, offset));
                        offset += 4;
                        out.plantInstances[i].setOp(op);
                        out.plantInstances[i].setValue(value);
                    }
                    break;
                }
                // The building body comes from readUserBuilding and spans 128 bytes, so each entry
                // takes 133 bytes.
                case 64: {
                    count = BinaryIo.readShortLE(data, offset);
                    offset += 2;
                    out.buildings = new ListDelta[count];
                    for (int i = 0; i < out.buildings.length; i++) {
                        out.buildings[i] = new ListDelta();
                        Rank op = new Rank();
                        op.setScore(BinaryIo.readInt(data, offset));
                        offset += 4;
                        op.setTier(data[offset]);
                        offset += 1;
                        UserBuilding value = new UserBuilding();
                        offset = readUserBuilding(data, offset, value);
                        out.buildings[i].setOp(op);
                        out.buildings[i].setValue(value);
                    }
                    break;
                }
                // The mission body comes from readMission and spans 69 bytes, so each entry takes
                // 74 bytes.
                case 128: {
                    count = BinaryIo.readShortLE(data, offset);
                    offset += 2;
                    out.missions = new ListDelta[count];
                    for (int i = 0; i < out.missions.length; i++) {
                        out.missions[i] = new ListDelta();
                        Rank op = new Rank();
                        op.setScore(BinaryIo.readInt(data, offset));
                        offset += 4;
                        op.setTier(data[offset]);
                        offset += 1;
                        Mission value = new Mission();
                        offset = readMission(data, offset, value);
                        out.missions[i].setOp(op);
                        out.missions[i].setValue(value);
                    }
                    break;
                }
                // Skill entries are 7 bytes: the Rank prefix and a 2-byte id, which is stored
                // directly as the entry value.
                case 256: {
                    count = BinaryIo.readShortLE(data, offset);
                    offset += 2;
                    out.skillIds = new ListDelta[count];
                    for (int i = 0; i < out.skillIds.length; i++) {
                        out.skillIds[i] = new ListDelta();
                        Rank op = new Rank();
                        op.setScore(BinaryIo.readInt(data, offset));
                        offset += 4;
                        op.setTier(data[offset]);
                        offset += 1;
                        short id = BinaryIo.readShortLE(data, offset);
                        offset += 2;
                        out.skillIds[i].setOp(op);
                        out.skillIds[i].setValue(id);
                    }
                    break;
                }
                // Both tags fill the same notices array, so if both appear the later section
                // replaces the earlier one. Comparing kind with 65536 decides whether
                // readDetailRecord reads the text tail, giving entries of 56 bytes without text or
                // 60 plus the text length with it.
                case 512:
                case 65536: {
                    count = BinaryIo.readShortLE(data, offset);
                    offset += 2;
                    out.notices = new ListDelta[count];
                    for (int i = 0; i < out.notices.length; i++) {
                        out.notices[i] = new ListDelta();
                        Rank op = new Rank();
                        op.setScore(BinaryIo.readInt(data, offset));
                        offset += 4;
                        op.setTier(data[offset]);
                        offset += 1;
                        Notice value = new Notice();
                        offset = readDetailRecord(data, offset, value, kind == 65536);
                        out.notices[i].setOp(op);
                        out.notices[i].setValue(value);
                    }
                    break;
                }
                // Medal entries are 11 bytes: the Rank prefix and the 6-byte body from
                // readMedalState.
                case 1024: {
                    count = BinaryIo.readShortLE(data, offset);
                    offset += 2;
                    out.medals = new ListDelta[count];
                    for (int i = 0; i < out.medals.length; i++) {
                        out.medals[i] = new ListDelta();
                        Rank op = new Rank();
                        op.setScore(BinaryIo.readInt(data, offset));
                        offset += 4;
                        op.setTier(data[offset]);
                        offset += 1;
                        MedalState value = new MedalState();
                        offset = readMedalState(data, offset, value);
                        out.medals[i].setOp(op);
                        out.medals[i].setValue(value);
                    }
                    break;
                }
                // A record body has 17 fixed bytes (kind, date, from id, to id, extra), a 4-byte
                // text length and the text itself, so with the Rank prefix each entry takes 26
                // bytes plus its own text length. Entries cannot be skipped without reading each
                // length.
                case 8192: {
                    count = BinaryIo.readShortLE(data, offset);
                    offset += 2;
                    out.records = new ListDelta[count];
                    for (int i = 0; i < out.records.length; i++) {
                        out.records[i] = new ListDelta();
                        Rank op = new Rank();
                        op.setScore(BinaryIo.readInt(data, offset));
                        offset += 4;
                        op.setTier(data[offset]);
                        offset += 1;
                        Record value = new Record();
                        value.setKind(data[offset]);
                        offset += 1;
                        // The date is stored as seconds and converted to milliseconds in the same
                        // way as in readDetailRecord.
                        value.setDate(new Date(BinaryIo.readInt(data, offset) * 1000L));
                        offset += 4;
                        value.setFromId(BinaryIo.readInt(data, offset));
                        offset += 4;
                        value.setToId(BinaryIo.readInt(data, offset));
                        offset += 4;
                        value.setExtra(BinaryIo.readInt(data, offset));
                        offset += 4;
                        int textLength = BinaryIo.readInt(data, offset);
                        offset += 4;
                        value.setText(BinaryIo.readUtf16String(data, offset, textLength));
                        offset += textLength;
                        out.records[i].setOp(op);
                        out.records[i].setValue(value);
                    }
                    break;
                }
                // Crop entries are 34 bytes: the Rank prefix and the 29-byte body from readCrop.
                case 16384: {
                    count = BinaryIo.readShortLE(data, offset);
                    offset += 2;
                    out.crops = new ListDelta[count];
                    for (int i = 0; i < out.crops.length; i++) {
                        out.crops[i] = new ListDelta();
                        Rank op = new Rank();
                        op.setScore(BinaryIo.readInt(data, offset));
                        offset += 4;
                        op.setTier(data[offset]);
                        offset += 1;
                        Crop value = new Crop();
                        offset = readCrop(data, offset, value);
                        out.crops[i].setOp(op);
                        out.crops[i].setValue(value);
                    }
                    break;
                }
                // Plant slot entries are 16 bytes: the Rank prefix plus slot id (2), plant time
                // (4), state (1) and value (4).
                case 131072: {
                    count = BinaryIo.readShortLE(data, offset);
                    offset += 2;
                    out.plantSlots = new ListDelta[count];
                    for (int i = 0; i < out.plantSlots.length; i++) {
                        out.plantSlots[i] = new ListDelta();
                        Rank op = new Rank();
                        op.setScore(BinaryIo.readInt(data, offset));
                        offset += 4;
                        op.setTier(data[offset]);
                        offset += 1;
                        PlantSlot value = new PlantSlot();
                        value.setSlotId(BinaryIo.readShortLE(data, offset));
                        offset += 2;
                        value.setPlantTime(BinaryIo.readInt(data, offset));
                        offset += 4;
                        value.setState(data[offset]);
                        offset += 1;
                        value.setValue(BinaryIo.readInt(data, offset));
                        offset += 4;
                        out.plantSlots[i].setOp(op);
                        out.plantSlots[i].setValue(value);
                    }
                    break;
                }
                // Progress entries are 37 bytes: the Rank prefix plus three ints, two longs and a
                // final int, which makes a 32-byte body.
                case 262144: {
                    count = BinaryIo.readShortLE(data, offset);
                    offset += 2;
                    out.progresses = new ListDelta[count];
                    for (int i = 0; i < out.progresses.length; i++) {
                        out.progresses[i] = new ListDelta();
                        Rank op = new Rank();
                        op.setScore(BinaryIo.readInt(data, offset));
                        offset += 4;
                        op.setTier(data[offset]);
                        offset += 1;
                        Progress value = new Progress();
                        value.setScore(BinaryIo.readInt(data, offset));
                        offset += 4;
                        value.setMaxScore(BinaryIo.readInt(data, offset));
                        offset += 4;
                        value.setRank(BinaryIo.readInt(data, offset));
                        offset += 4;
                        value.setStartTime(BinaryIo.readLong(data, offset));
                        offset += 8;
                        value.setEndTime(BinaryIo.readLong(data, offset));
                        offset += 8;
                        value.setProgress(BinaryIo.readInt(data, offset));
                        offset += 4;
                        out.progresses[i].setOp(op);
                        out.progresses[i].setValue(value);
                    }
                    break;
                }
            }
        }
        return offset;
    }

    /**
     * Reads 182 bytes of fixed fields, a slot set, one blood-type byte, and then the 46-byte core
     * block. The total is therefore 229 bytes plus the size of the slot set, which depends on the
     * array length SlotSet provides.
     */
    public static int readUser(byte[] data, int offset, UserInfo out) {
        out.setId(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setExp(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setGender(data[offset]);
        offset++;
        out.setMoney(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setVip(data[offset]);
        offset++;
        out.setLevel(data[offset]);
        offset++;
        out.setStatus(data[offset]);
        offset++;
        out.setProvince(data[offset]);
        offset++;
        // The third argument to readUtf16String equals the number of bytes skipped next, so these
        // are fixed-width byte fields: 20 bytes hold up to 10 UTF-16 code units, and the cell
        // phone, signature and email take 26, 66 and 50 bytes.
        out.setNickname(BinaryIo.readUtf16String(data, offset, 20));
        offset += 20;
        out.setCellPhone(BinaryIo.readUtf16String(data, offset, 26));
        offset += 26;
        out.setSignature(BinaryIo.readUtf16String(data, offset, 66));
        offset += 66;
        out.setRegionCode(data[offset]);
        offset++;
        out.setHomeProvince(data[offset]);
        offset++;
        out.setHomeCity(data[offset]);
        offset++;
        out.setEmail(BinaryIo.readUtf16String(data, offset, 50));
        offset += 50;
        // The SlotSet is created here and filled in place, and the bytes it consumes are set by
        // the array that SlotSet holds, not by any count in the data.
        SlotSet slots = new SlotSet();
        offset = readSlotSet(data, offset, slots);
        out.setSlotSet(slots);
        out.setBloodType(data[offset]);
        offset++;
        // Returns the offset that readCoreUser reaches, because the core block is the last part of
        // this layout and is written into the same UserInfo.
        return readCoreUser(data, offset, out);
    }

    /**
     * Starts like readUser but has no cell phone, signature or blood type. After the slot set it
     * reads its own 33-byte inline tail, which resembles the core block but has no level-up exp,
     * guide step or birthday, so it does not delegate to readCoreUser. With the slot set excluded,
     * the record spans 90 + 33 bytes.
     */
    public static int readExtendedUser(byte[] data, int offset, UserInfo out) {
        out.setId(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setExp(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setGender(data[offset]);
        offset++;
        out.setMoney(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setVip(data[offset]);
        offset++;
        out.setLevel(data[offset]);
        offset++;
        out.setStatus(data[offset]);
        offset++;
        out.setProvince(data[offset]);
        offset++;
        out.setNickname(BinaryIo.readUtf16String(data, offset, 20));
        offset += 20;
        out.setRegionCode(data[offset]);
        offset++;
        out.setHomeProvince(data[offset]);
        offset++;
        out.setHomeCity(data[offset]);
        offset++;
        out.setEmail(BinaryIo.readUtf16String(data, offset, 50));
        offset += 50;
        SlotSet slots = new SlotSet();
        offset = readSlotSet(data, offset, slots);
        out.setSlotSet(slots);
        out.setIconVersion(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setCity(data[offset]);
        offset++;
        out.setAge(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setAchievements(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setLevel(data[offset]);
        offset++;
        out.setLocationCode(BinaryIo.readLong(data, offset));
        offset += 8;
        out.setExp(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setRmb(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setAdFlag(data[offset]);
        offset++;
        out.setTrust(data[offset]);
        offset++;
        out.setBanned(data[offset]);
        offset++;
        return offset;
    }

    /**
     * Reads a 55-byte layout in a different order from the other user readers: the nickname
     * follows exp directly, and age is a single byte here instead of the 4-byte int in the core
     * block. After the fields are set, the filled object is passed to CacheManager.resolveUser.
     */
    public static int readTrailerUser(byte[] data, int offset, UserInfo out) {
        out.setId(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setExp(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setNickname(BinaryIo.readUtf16String(data, offset, 20));
        offset += 20;
        out.setGender(data[offset]);
        offset++;
        out.setMoney(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setVip(data[offset]);
        offset++;
        out.setLevel(data[offset]);
        offset++;
        out.setStatus(data[offset]);
        offset++;
        out.setProvince(data[offset]);
        offset++;
        out.setCity(data[offset]);
        offset++;
        out.setLocationCode(BinaryIo.readLong(data, offset));
        offset += 8;
        out.setAge(data[offset]);
        offset++;
        // The 8-byte created value is set before the cache lookup, so resolveUser sees every field
        // of this record, and the offset is moved past it only afterwards. The returned offset is
        // the same whether or not the lookup succeeds.
        out.setCreated(BinaryIo.readLong(data, offset));
        // Only GameException is caught here; any unchecked exception from the lookup still
        // propagates to the caller.
        try {
            CacheManager.resolveUser(out);
        } catch (GameException e) {
            // Only slot ids can miss the item table, and this record carries no slot set.
        }
        offset += 8;
        return offset;
    }

    /**
     * Reads the 46-byte block shared by readUser's tail and the snapshot header of kind 4, so a
     * layout change here shifts both.
     */
    private static int readCoreUser(byte[] data, int offset, UserInfo out) {
        out.setIconVersion(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setCity(data[offset]);
        offset++;
        out.setAge(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setAchievements(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setLevelUpExp(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setLevel(data[offset]);
        offset++;
        out.setGuideStep(data[offset]);
        offset++;
        out.setLocationCode(BinaryIo.readLong(data, offset));
        offset += 8;
        out.setExp(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setRmb(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setAdFlag(data[offset]);
        offset++;
        out.setTrust(data[offset]);
        offset++;
        out.setBanned(data[offset]);
        offset++;
        // The birthday occupies 8 bytes, but the cast to int keeps only its low 32 bits; the
        // offset still advances by the full 8.
        out.setBirthday((int) BinaryIo.readLong(data, offset));
        offset += 8;
        return offset;
    }

    /**
     * Reads a 29-byte header followed by nine 11-byte slots, 128 bytes in all. The slot values are
     * written into arrays obtained from out's getters instead of into new arrays, so those arrays
     * must already have at least nine elements, or indexing throws ArrayIndexOutOfBoundsException.
     */
    public static int readUserBuilding(byte[] data, int offset, UserBuilding out) {
        out.setKey(BinaryIo.readLong(data, offset));
        offset += 8;
        out.setUserId(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setType(data[offset]);
        offset += 1;
        out.setBuildingId(BinaryIo.readShortLE(data, offset));
        offset += 2;
        out.setTileId(BinaryIo.readLong(data, offset));
        offset += 8;
        out.setFlags(BinaryIo.readShortLE(data, offset));
        offset += 2;
        out.setRank(BinaryIo.readInt(data, offset));
        offset += 4;
        short[] plantIds = out.getSlotIds();
        long[] plantTimes = out.getSlotTimes();
        byte[] slotValues = out.getSlotStates();
        // On the wire each slot is interleaved as id, state byte and time, and each one is split
        // across three parallel arrays at the same index i.
        for (int i = 0; i < 9; i++) {
            plantIds[i] = BinaryIo.readShortLE(data, offset);
            offset += 2;
            slotValues[i] = data[offset];
            offset += 1;
            plantTimes[i] = BinaryIo.readLong(data, offset);
            offset += 8;
        }
        return offset;
    }

    /**
     * Reads a 69-byte fixed record of longs, ints, shorts and one state byte, with no count or
     * length fields.
     */
    public static int readMission(byte[] data, int offset, Mission out) {
        out.setExpiry(BinaryIo.readLong(data, offset));
        offset += 8;
        out.setLastSeen(BinaryIo.readLong(data, offset));
        offset += 8;
        out.setStageCount(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setStartedAt(BinaryIo.readLong(data, offset));
        offset += 8;
        out.setRepeats(BinaryIo.readShortLE(data, offset));
        offset += 2;
        out.setMaxRepeats(BinaryIo.readShortLE(data, offset));
        offset += 2;
        out.setBaseTime(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setState(data[offset]);
        offset += 1;
        out.setFlags(BinaryIo.readLong(data, offset));
        offset += 8;
        out.setThreshold(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setOffset(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setMinCount(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setMaxCount(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setBonus(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setLimit(BinaryIo.readInt(data, offset));
        // The final 4-byte field is stepped over in the return expression rather than by a
        // separate increment.
        return offset + 4;
    }

    /**
     * Reads one 2-byte id for each element of the array the SlotSet already holds, then a 34-byte
     * label. An N-element array therefore consumes 2N + 34 bytes; for example, 8 elements take 50.
     */
    private static int readSlotSet(byte[] data, int offset, SlotSet out) {
        short[] values = out.getSlotIds();
        for (int i = 0; i < values.length; i++) {
            values[i] = BinaryIo.readShortLE(data, offset);
            offset += 2;
        }
        out.setLabel(BinaryIo.readUtf16String(data, offset, 34));
        offset += 34;
        return offset;
    }

    /**
     * Reads a 29-byte record: two longs, a short, a quality byte, an int expiry, stage and tier
     * bytes, and an int count.
     */
    public static int readCrop(byte[] data, int offset, Crop out) {
        out.setPlantId(BinaryIo.readLong(data, offset));
        offset += 8;
        out.setPosition(BinaryIo.readLong(data, offset));
        offset += 8;
        out.setKind(BinaryIo.readShortLE(data, offset));
        offset += 2;
        out.setQuality(data[offset]);
        offset += 1;
        out.setExpireTime(BinaryIo.readInt(data, offset));
        offset += 4;
        out.setStage(data[offset]);
        offset++;
        out.setTier(data[offset]);
        offset++;
        out.setCount(BinaryIo.readInt(data, offset));
        offset += 4;
        return offset;
    }

    /**
     * Reads 6 bytes: a 2-byte medal id and a seconds int, which is widened to milliseconds before
     * the Date is built.
     */
    public static int readMedalState(byte[] data, int offset, MedalState out) {
        out.setMedalId(BinaryIo.readShortLE(data, offset));
        offset += 2;
        out.setObtainedDate(new Date(1000L * BinaryIo.readInt(data, offset)));
        offset += 4;
        return offset;
    }

}

/*
 * Decodes a leading short, a 2-byte count, and that many harvest entries. Each entry is a short
 * slot id followed by base and bonus amounts as ints.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.HarvestEntry;
import com.branelia.fruit.util.BinaryIo;

import java.util.ArrayList;
import java.util.List;

public final class SlotListResponse extends BaseResponse {
    private List slots;

    @Override
    public final void parse(byte[] data, int offset) {
        // the leading short is read but not used
        BinaryIo.readShortLE(data, offset);
        int pos = offset + 2;
        short count = BinaryIo.readShortLE(data, pos);
        pos += 2;
        this.slots = new ArrayList(count);
        // Entries are 2 + 4 + 4 = 10 bytes, so entry i starts at offset + 4 + 10 * i, after both
        // leading shorts.
        for (int i = 0, idx = pos; i < count; i++) {
            HarvestEntry entry = new HarvestEntry();
            entry.setSlotId(BinaryIo.readShortLE(data, idx));
            idx += 2;
            entry.setBaseAmount(BinaryIo.readInt(data, idx));
            idx += 4;
            entry.setBonusAmount(BinaryIo.readInt(data, idx));
            idx += 4;
            this.slots.add(entry);
        }
    }

    public final List getSlots() { return this.slots; }
}

package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Reward;
import com.branelia.fruit.util.BinaryIo;

/**
 * 1-byte count, then per entry: 8-byte id, short, record.
 */
public final class IndexedRecordResponse extends BaseResponse {

    private long[] ids;
    private short[] levels;
    private Reward[] units;

    @Override
    public final void parse(byte[] body, int offset) {
        // The count byte is unsigned. It is masked so that values above 127 read as
        // positive counts.
        int count = body[offset++] & 0xFF;
        this.ids = new long[count];
        this.levels = new short[count];
        this.units = new Reward[count];
        for (int i = 0; i < count; i++) {
            this.ids[i] = BinaryIo.readLong(body, offset);
            offset += 8;
            // Each entry has a fixed 10 bytes (an 8-byte id and a 2-byte level) before its
            // variable-length record.
            this.levels[i] = BinaryIo.readShortLE(body, offset);
            offset += 2;
            Reward unit = new Reward();
            offset = ClassFileReader.readSummaryRecord(body, offset, unit);
            this.units[i] = unit;
        }
    }

    public final long[] getIds() { return ids; }

    public final Reward[] getUnits() { return units; }
}

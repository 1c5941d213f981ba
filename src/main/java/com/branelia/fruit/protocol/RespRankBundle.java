package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Reward;
import com.branelia.fruit.util.BinaryIo;

import java.util.ArrayList;
import java.util.List;

/**
 * A summary record, the count of fruits stolen, then a 2-byte count of item ids; GameService turns
 * the ids into the entries.
 */
public final class RespRankBundle extends BaseResponse {
    private Reward rank;
    private int score;
    private List shorts;
    private List entries;

    @Override
    public final void parse(byte[] data, int offset) {
        this.rank = new Reward();
        int pos = ClassFileReader.readSummaryRecord(data, offset, this.rank);
        this.score = BinaryIo.readInt(data, pos);
        this.shorts = readShorts(data, pos + 4);
    }

    /** A 2-byte count, then that many 2-byte values; RespRankArrays reads its tail the same way. */
    static List readShorts(byte[] data, int offset) {
        short count = BinaryIo.readShortLE(data, offset);
        List values = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            values.add(Short.valueOf(BinaryIo.readShortLE(data, offset + 2 + 2 * i)));
        }
        return values;
    }

    public final Reward getRank() { return this.rank; }

    public final int getScore() { return this.score; }

    public final List getShorts() { return this.shorts; }

    public final List getEntries() { return this.entries; }

    public final void setEntries(List entries) { this.entries = entries; }
}

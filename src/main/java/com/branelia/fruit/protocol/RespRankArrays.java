package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Reward;
import com.branelia.fruit.util.BinaryIo;

import java.util.List;

/**
 * A 1-byte count, then per plot its growth id, the count stolen from it and its summary record;
 * then a 2-byte count of item ids, as RespRankBundle ends.
 */
public final class RespRankArrays extends BaseResponse {
    private long[] ids;
    private int[] scores;
    private Reward[] infos;
    private List shorts;
    private List entries;

    @Override
    public final void parse(byte[] data, int offset) {
        int count = data[offset++] & 0xFF;
        this.ids = new long[count];
        this.scores = new int[count];
        this.infos = new Reward[count];
        for (int i = 0; i < count; i++) {
            this.ids[i] = BinaryIo.readLong(data, offset);
            this.scores[i] = BinaryIo.readInt(data, offset + 8);
            this.infos[i] = new Reward();
            offset = ClassFileReader.readSummaryRecord(data, offset + 12, this.infos[i]);
        }
        this.shorts = RespRankBundle.readShorts(data, offset);
    }

    public final long[] getIds() { return this.ids; }

    public final int[] getScores() { return this.scores; }

    public final Reward[] getInfos() { return this.infos; }

    public final List getShorts() { return this.shorts; }

    public final List getEntries() { return this.entries; }

    public final void setEntries(List entries) { this.entries = entries; }
}

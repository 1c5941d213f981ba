package com.branelia.fruit.protocol;

import com.branelia.fruit.model.MedalState;
import com.branelia.fruit.util.BinaryIo;

import java.util.ArrayList;
import java.util.List;

public final class MedalListResponse extends BaseResponse {
    private List medals;

    /**
     * A 2-byte count precedes the records. Each record starts at the offset readMedalState
     * returned for the previous one, so they must be read in order.
     */
    @Override
    public final void parse(byte[] data, int offset) {
        short count = BinaryIo.readShortLE(data, offset);
        this.medals = new ArrayList(count);
        int pos = offset + 2;
        for (int i = 0; i < count; i++) {
            MedalState medal = new MedalState();
            pos = ClassFileReader.readMedalState(data, pos, medal);
            this.medals.add(medal);
        }
    }

    public final List getMedals() { return this.medals; }
}

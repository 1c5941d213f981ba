/*
 * Decodes a 4-byte int followed by a reward record, which readSummaryRecord fills in.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Reward;
import com.branelia.fruit.util.BinaryIo;

public final class PairObjectResponse extends BaseResponse {
    private int value;
    private Reward reward;

    @Override
    public final void parse(byte[] data, int offset) {
        this.value = BinaryIo.readInt(data, offset);
        this.reward = new Reward();
        // The reward starts right after the int; the end offset readSummaryRecord returns is not
        // used, since nothing else follows.
        ClassFileReader.readSummaryRecord(data, offset + 4, this.reward);
    }

    public final int getValue() { return this.value; }

    public final Reward getReward() { return this.reward; }
}

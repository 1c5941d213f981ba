/*
 * Parses a reply whose payload is a single summary record, read into a Reward.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Reward;

/** One summary record. */
public final class RespInfoDetail extends BaseResponse {
    private Reward info;

    @Override
    public final void parse(byte[] data, int offset) {
        this.info = new Reward();
        // The end offset returned here is not kept, because nothing else is read after the record.
        ClassFileReader.readSummaryRecord(data, offset, this.info);
    }

    public final Reward getInfo() { return this.info; }
}

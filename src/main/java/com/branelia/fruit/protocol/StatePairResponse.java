/*
 * Reads a Reward summary record followed by a Mission, in the same layout ObjectPairResponse
 * reads.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Mission;
import com.branelia.fruit.model.Reward;

public final class StatePairResponse extends BaseResponse {

    private Reward primary;
    private Mission secondary;

    @Override
    public final void parse(byte[] body, int offset) {
        primary = new Reward();
        secondary = new Mission();
        offset = ClassFileReader.readSummaryRecord(body, offset, primary);
        // The returned offset is dropped, because the mission is the last part read.
        ClassFileReader.readMission(body, offset, secondary);
    }

    public final Reward getPrimary() { return primary; }

    public final Mission getSecondary() { return secondary; }
}

/*
 * Reads a Reward summary record and then a Mission from one body, creating both objects again on
 * each call to parse.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Mission;
import com.branelia.fruit.model.Reward;

public final class ObjectPairResponse extends BaseResponse {

    private Reward primary;
    private Mission secondary;

    @Override
    public final void parse(byte[] body, int offset) {
        primary = new Reward();
        secondary = new Mission();
        offset = ClassFileReader.readSummaryRecord(body, offset, primary);
        // The offset that readMission returns is not kept, because nothing after the mission is
        // read.
        ClassFileReader.readMission(body, offset, secondary);
    }

    public final Reward getPrimary() { return primary; }

    public final Mission getSecondary() { return secondary; }
}

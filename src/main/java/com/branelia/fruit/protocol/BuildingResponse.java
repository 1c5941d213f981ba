package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Reward;
import com.branelia.fruit.model.UserBuilding;

/** A building record followed by a reward record. */
public final class BuildingResponse extends BaseResponse {

    private UserBuilding item;
    private Reward target;

    @Override
    public final void parse(byte[] body, int offset) {
        item = new UserBuilding();
        // The building reader returns the offset just past the building, where the reward record
        // starts. The final offset is dropped.
        offset = ClassFileReader.readUserBuilding(body, offset, item);
        target = new Reward();
        ClassFileReader.readSummaryRecord(body, offset, target);
    }

    public final UserBuilding getBuilding() { return item; }

    public final Reward getReward() { return target; }
}

/*
 * Parses a reply holding a 2-byte count followed by that many building records, collected into a
 * list of UserBuilding.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.util.BinaryIo;

import java.util.ArrayList;
import java.util.List;

/** A 2-byte count, then that many building records. */
public final class RespSkillList extends BaseResponse {
    private List skills;

    @Override
    public final void parse(byte[] data, int offset) {
        short count = BinaryIo.readShortLE(data, offset);
        this.skills = new ArrayList(count);
        // Records start right after the 2-byte count.
        int pos = offset + 2;
        for (int i = 0; i < count; i++) {
            UserBuilding building = new UserBuilding();
            // Each call returns the offset just past the record it read. The next record is read
            // from there.
            pos = ClassFileReader.readUserBuilding(data, pos, building);
            this.skills.add(building);
        }
    }

    public final List getSkills() { return this.skills; }
}

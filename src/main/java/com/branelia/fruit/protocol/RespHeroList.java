/*
 * Parses a reply holding a 2-byte count followed by that many extended user records, collected
 * into a list of UserInfo.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.BinaryIo;

import java.util.ArrayList;
import java.util.List;

/** A 2-byte count, then that many extended user records. */
public final class RespHeroList extends BaseResponse {
    private List heroes;

    @Override
    public final void parse(byte[] data, int offset) {
        short count = BinaryIo.readShortLE(data, offset);
        this.heroes = new ArrayList(count);
        // Records start right after the 2-byte count.
        int pos = offset + 2;
        for (int i = 0; i < count; i++) {
            UserInfo hero = new UserInfo();
            // Each call returns the offset just past the record it read. The next record is read
            // from there.
            pos = ClassFileReader.readExtendedUser(data, pos, hero);
            this.heroes.add(hero);
        }
    }

    public final List getHeroes() { return this.heroes; }
}

/*
 * Reads a run of shorts: a leading value that is skipped, a count, then that many entries kept as
 * boxed Shorts.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.util.ArrayList;
import java.util.List;

public final class ShortListResponse extends BaseResponse {
    private List entries;

    @Override
    public final void parse(byte[] body, int offset) {
        // the leading short is read but not kept
        BinaryIo.readShortLE(body, offset);
        int offset2 = offset + 2;
        // The count sits at offset + 2, and a negative count makes the ArrayList constructor
        // throw.
        short count = BinaryIo.readShortLE(body, offset2);
        this.entries = new ArrayList((int) count);
        offset2 += 2;
        // Each entry takes 2 bytes, so a count of 3 ends the body at offset + 10.
        for (int i = 0; i < count; i++) {
            this.entries.add(Short.valueOf(BinaryIo.readShortLE(body,
                    offset2)));
            offset2 += 2;
        }
    }

    public final List getEntries() {
        return this.entries;
    }
}

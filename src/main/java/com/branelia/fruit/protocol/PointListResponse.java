/*
 * Decodes a 2-byte count followed by fixed-size session records, each an int count, a long
 * timestamp, a kind byte and a flags byte.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Session;
import com.branelia.fruit.util.BinaryIo;

import java.util.ArrayList;
import java.util.List;

public final class PointListResponse extends BaseResponse {
    private List sessions;

    @Override
    public final void parse(byte[] data, int offset) {
        short count = BinaryIo.readShortLE(data, offset);
        int pos = offset + 2;
        this.sessions = new ArrayList(count);
        // Each record is 4 + 8 + 1 + 1 = 14 bytes, so record i begins at offset + 2 + 14 * i; a
        // count of zero or less yields an empty list.
        for (int i = 0, idx = pos; i < count; i++) {
            Session session = new Session();
            session.setCount(BinaryIo.readInt(data, idx));
            idx += 4;
            session.setTimestamp(BinaryIo.readLong(data, idx));
            idx += 8;
            session.setKind(data[idx]);
            idx += 1;
            session.setFlags(data[idx]);
            idx += 1;
            this.sessions.add(session);
        }
    }

    public final List getSessions() { return this.sessions; }
}

/*
 * Decodes a 2-byte count followed by that many 4-byte ints into a list that getValues returns.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.util.ArrayList;
import java.util.List;

public final class IntListResponse extends BaseResponse {
    List values;

    @Override
    public final void parse(byte[] data, int offset) {
        short count = BinaryIo.readShortLE(data, offset);
        List tmp = new ArrayList();
        int pos = offset + 2;
        // The ints are packed with no gaps, so value i sits at offset + 2 + 4 * i; a count of zero
        // or less leaves the list empty.
        for (int i = 0, idx = pos; i < count; i++, idx += 4) tmp.add(Integer.valueOf(BinaryIo.readInt(data, idx)));
        this.values = tmp;
    }

    /**
     * Null until parse has run.
     */
    public final List getValues() { return this.values; }
}

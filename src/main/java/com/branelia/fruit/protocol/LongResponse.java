/*
 * Reads one 8-byte long at the given offset for getValue; the value is zero until parse has run.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

public final class LongResponse extends BaseResponse {
    private long value;

    @Override
    public final void parse(byte[] data, int offset) {
        this.value = BinaryIo.readLong(data, offset);
    }

    public final long getValue() { return this.value; }
}

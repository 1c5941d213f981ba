/*
 * Reads one 4-byte int at the given offset for getValue; the value stays zero until parse runs.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

public final class IntResponse extends BaseResponse {
    private int value;

    @Override
    public final void parse(byte[] data, int offset) {
        this.value = BinaryIo.readInt(data, offset);
    }

    public final int getValue() { return this.value; }
}

/*
 * Reads one int at the given offset and exposes it through getValue; nothing past it is read.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

/**
 * Response carrying a single int.
 */
public final class IntResponse2 extends BaseResponse {

    private int value;

    @Override
    public final void parse(byte[] body, int offset) {
        this.value = BinaryIo.readInt(body, offset);
    }

    public final int getValue() {
        return this.value;
    }
}

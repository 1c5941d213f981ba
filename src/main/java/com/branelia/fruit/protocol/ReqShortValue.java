/*
 * Builds the opcode 402 request. Its body is the user id followed by a 2-byte value.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

/**
 * The user id, then a 2-byte value.
 */
public final class ReqShortValue extends Packet {
    private int userId;
    private short value;

    public ReqShortValue(int userId, short value) {
        this.userId = userId;
        this.value = value;
    }

    @Override
    public final short getOpcode() { return 402; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.userId);
        BinaryIo.writeShort(out, this.value);
    }

    /**
     * One int and one short give 4 + 2 = 6 bytes, matching the two writes above.
     */
    @Override
    protected final int getBodyLength() { return 4 + 2; }
}

/*
 * Builds the opcode 456 request. Its body is the user id followed by an 8-byte id.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

/**
 * The user id, then an 8-byte id.
 */
public final class ReqLongValue extends Packet {
    private int userId;
    private long id;

    public ReqLongValue(int userId, long id) {
        this.userId = userId;
        this.id = id;
    }

    @Override
    public final short getOpcode() { return 456; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.userId);
        BinaryIo.writeLong(out, this.id);
    }

    /**
     * One int and one long give 4 + 8 = 12 bytes, fixed for every id.
     */
    @Override
    protected final int getBodyLength() { return 4 + 8; }
}

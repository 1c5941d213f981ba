/*
 * Builds the opcode 502 request, whose 4-byte body is the user id alone.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

/**
 * The user id alone.
 */
public final class ReqIntValue extends Packet {
    private int userId;

    public ReqIntValue(int userId) {
        this.userId = userId;
    }

    @Override
    public final short getOpcode() { return 502; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.userId);
    }

    /**
     * Fixed at one int, so 4 bytes whatever the id.
     */
    @Override
    protected final int getBodyLength() { return 4; }
}

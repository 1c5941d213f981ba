/*
 * Builds the opcode 206 request. Its body is the user id, two 8-byte values and a 1-byte type, in
 * that order.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

/**
 * The user id, two 8-byte values, then a 1-byte type.
 */
public final class ReqItemUse extends Packet {
    private int userId;
    private long first;
    private long second;
    private byte type;

    public ReqItemUse(int userId, long first, long second, byte type) {
        this.userId = userId;
        this.first = first;
        this.second = second;
        this.type = type;
    }

    @Override
    public final short getOpcode() { return 206; }

    /**
     * The byte order of the fields follows these calls, and the type byte comes last.
     */
    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.userId);
        BinaryIo.writeLong(out, this.first);
        BinaryIo.writeLong(out, this.second);
        BinaryIo.writeByte(out, this.type);
    }

    /**
     * One int, two longs and one byte give 4 + 8 + 8 + 1 = 21 bytes, matching writeBody.
     */
    @Override
    protected final int getBodyLength() { return 4 + 8 + 8 + 1; }
}

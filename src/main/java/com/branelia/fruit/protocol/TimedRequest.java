/*
 * Builds an opcode 358 packet with an int id, a 2-byte slot, and start and end times as longs.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

public final class TimedRequest extends Packet {
    private int id;
    private short slot;
    private long startTime;
    private long endTime;

    public TimedRequest(int id, short slot, long startTime, long endTime) {
        this.id = id;
        this.slot = slot;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final short getOpcode() { return 358; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.id);
        BinaryIo.writeShort(out, this.slot);
        BinaryIo.writeLong(out, this.startTime);
        BinaryIo.writeLong(out, this.endTime);
    }

    /**
     * 4 + 2 + 8 + 8 = 22 bytes; startTime begins at body byte 6 and endTime at byte 14.
     */
    @Override
    protected final int getBodyLength() { return 4 + 2 + 8 + 8; }
}

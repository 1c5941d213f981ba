/*
 * Builds an opcode 506 packet with two ints followed by a start and a limit as 2-byte shorts.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

public final class PagedRequest extends Packet {
    private int first;
    private int second;
    /**
     * Nothing in this class changes these two fields, so every request is sent with start 0 and
     * limit 1000.
     */
    private short start = 0;
    private short limit = 1000;

    public PagedRequest(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final short getOpcode() { return 506; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.first);
        BinaryIo.writeInt(out, this.second);
        BinaryIo.writeShort(out, this.start);
        BinaryIo.writeShort(out, this.limit);
    }

    /**
     * Twelve bytes in total.
     */
    @Override
    protected final int getBodyLength() { return 4 + 4 + 2 + 2; }
}

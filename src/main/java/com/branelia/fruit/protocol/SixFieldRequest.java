/*
 * Builds an opcode 650 packet of five ints followed by one long, written in constructor argument
 * order.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

public final class SixFieldRequest extends Packet {
    private int first;
    private int second;
    private int third;
    private int fourth;
    private int fifth;
    private long sixth;

    public SixFieldRequest(int first, int second, int third, int fourth, int fifth, long sixth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public final short getOpcode() { return 650; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.first);
        BinaryIo.writeInt(out, this.second);
        BinaryIo.writeInt(out, this.third);
        BinaryIo.writeInt(out, this.fourth);
        BinaryIo.writeInt(out, this.fifth);
        // The long goes last, so it starts at body byte 20, after the five 4-byte ints.
        BinaryIo.writeLong(out, this.sixth);
    }

    /**
     * Five ints at 4 bytes each and one long at 8 bytes make 28.
     */
    @Override
    protected final int getBodyLength() { return 4 + 4 + 4 + 4 + 4 + 8; }
}

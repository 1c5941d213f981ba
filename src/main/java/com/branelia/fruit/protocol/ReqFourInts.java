/*
 * Builds the opcode 658 request. Its body is five 4-byte ints followed by one 8-byte long, written
 * in constructor order.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

/**
 * Same six fields as SixFieldRequest (five ints, then a long), in constructor order.
 */
public final class ReqFourInts extends Packet {
    private int first;
    private int second;
    private int third;
    private int fourth;
    private int fifth;
    private long sixth;

    public ReqFourInts(int first, int second, int third, int fourth, int fifth, long sixth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public final short getOpcode() { return 658; }

    /**
     * The order of these writes is the wire order. Swapping two writes changes what the server
     * reads but leaves the length unchanged.
     */
    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.first);
        BinaryIo.writeInt(out, this.second);
        BinaryIo.writeInt(out, this.third);
        BinaryIo.writeInt(out, this.fourth);
        BinaryIo.writeInt(out, this.fifth);
        BinaryIo.writeLong(out, this.sixth);
    }

    /**
     * Must match writeBody: five ints at 4 bytes plus one long at 8 gives 20 + 8 = 28 bytes.
     */
    @Override
    protected final int getBodyLength() { return 4 * 5 + 8; }
}

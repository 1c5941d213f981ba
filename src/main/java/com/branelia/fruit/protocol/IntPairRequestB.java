/*
 * Builds an opcode 508 packet whose 8-byte body is two ints, written firstValue first.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

public final class IntPairRequestB extends Packet {
    private int firstValue;
    private int secondValue;

    public IntPairRequestB(int firstValue, int secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final short getOpcode() { return 508; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, firstValue);
        BinaryIo.writeInt(out, secondValue);
    }

    /**
     * Two ints of 4 bytes each; Packet places this in the header length, so it must agree with
     * writeBody.
     */
    @Override
    protected final int getBodyLength() { return 8; }
}

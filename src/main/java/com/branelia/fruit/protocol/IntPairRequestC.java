/*
 * Builds an opcode 254 packet with an 8-byte body of two ints, firstValue then secondValue.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

public final class IntPairRequestC extends Packet {
    private int firstValue;
    private int secondValue;

    public IntPairRequestC(int firstValue, int secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final short getOpcode() { return 254; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, firstValue);
        BinaryIo.writeInt(out, secondValue);
    }

    /**
     * Eight bytes for the two ints; the header length comes from here and must match the body
     * writeBody emits.
     */
    @Override
    protected final int getBodyLength() { return 8; }
}

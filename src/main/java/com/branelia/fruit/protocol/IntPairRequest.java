/*
 * Builds an opcode 250 packet whose 8-byte body is two ints, firstValue then secondValue.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

public final class IntPairRequest extends Packet {
    private int firstValue;
    private int secondValue;

    public IntPairRequest(int firstValue, int secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final short getOpcode() { return 250; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, firstValue);
        BinaryIo.writeInt(out, secondValue);
    }

    /**
     * Two 4-byte ints; this value goes into the header length, so it must match what writeBody
     * writes.
     */
    @Override
    protected final int getBodyLength() { return 8; }
}

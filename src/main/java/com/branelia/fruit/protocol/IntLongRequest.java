/*
 * Builds an opcode 450 packet carrying one int and then one long.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

public final class IntLongRequest extends Packet {
    private int intValue;
    private long longValue;

    public IntLongRequest(int intValue, long longValue) {
        this.intValue = intValue;
        this.longValue = longValue;
    }

    @Override
    public final short getOpcode() { return 450; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, intValue);
        BinaryIo.writeLong(out, longValue);
    }

    /**
     * Twelve bytes, 4 for the int plus 8 for the long, in the order writeBody emits them.
     */
    @Override
    protected final int getBodyLength() { return 12; }
}

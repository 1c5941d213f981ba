/*
 * Builds an opcode 460 packet whose body is one 4-byte int.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

public final class SingleIntRequestB extends Packet {
    private int value;

    public SingleIntRequestB(int value) {
        this.value = value;
    }

    @Override
    public final short getOpcode() { return 460; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, value);
    }

    /**
     * Matches the single int that writeBody emits.
     */
    @Override
    protected final int getBodyLength() { return 4; }
}

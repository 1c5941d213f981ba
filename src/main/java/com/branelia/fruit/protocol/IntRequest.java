/*
 * Builds an opcode 262 packet whose body is a single 4-byte int.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

public final class IntRequest extends Packet {
    private int value;

    public IntRequest(int value) {
        this.value = value;
    }

    @Override
    public final short getOpcode() { return 262; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.value);
    }

    /**
     * Matches the one int that writeBody writes.
     */
    @Override
    protected final int getBodyLength() { return 4; }
}

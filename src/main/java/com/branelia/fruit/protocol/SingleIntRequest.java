/*
 * Builds an opcode 100 packet whose body is the single int value.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

public final class SingleIntRequest extends Packet {
    private int value;
    private int extra;

    public SingleIntRequest(int value, int extra) {
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final short getOpcode() { return 100; }

    @Override
    protected final void writeBody(OutputStream out) {
        // The body holds exactly one int, giving the 4 bytes that getBodyLength reports.
        BinaryIo.writeInt(out, value);
    }

    @Override
    protected final int getBodyLength() { return 4; }
}

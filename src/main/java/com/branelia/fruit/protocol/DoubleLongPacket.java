/*
 * Sends a slot, a count and two longs under opcode 310 in a fixed 24-byte body.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class DoubleLongPacket extends Packet {

    private int slot;
    private int count;
    private long first;
    private long second;

    /**
     * The constructor takes first before count, but writeBody puts count before first, so callers
     * pass arguments in constructor order, not wire order.
     */
    public DoubleLongPacket(int slot, long first, int count, long second) {
        this.slot = slot;
        this.count = count;
        this.first = first;
        this.second = second;
    }

    @Override
    public final short getOpcode() {
        return 310;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
        BinaryIo.writeInt(out, this.count);
        BinaryIo.writeLong(out, this.first);
        BinaryIo.writeLong(out, this.second);
    }

    @Override
    protected final int getBodyLength() {
        // 24 = 4 (slot) + 4 (count) + 8 + 8.
        return 24;
    }
}

/*
 * Sends a slot, a count and a long amount under opcode 454 in a 16-byte body.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class LongRequestPacket extends Packet {

    private int slot;
    private int count;
    private long amount;

    public LongRequestPacket(int slot, int count, long amount) {
        this.slot = slot;
        this.count = count;
        this.amount = amount;
    }

    @Override
    public final short getOpcode() {
        return 454;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
        BinaryIo.writeInt(out, this.count);
        BinaryIo.writeLong(out, this.amount);
    }

    @Override
    protected final int getBodyLength() {
        // 16 = 4 (slot) + 4 (count) + 8 (amount); TimedRequestPacket has the same layout under
        // opcode 308.
        return 16;
    }
}

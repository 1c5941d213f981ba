/*
 * Sends a slot, a count and a long amount under opcode 308 in a 16-byte body.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class TimedRequestPacket extends Packet {

    private int slot;
    private int count;
    private long amount;

    public TimedRequestPacket(int slot, int count, long amount) {
        this.slot = slot;
        this.count = count;
        this.amount = amount;
    }

    @Override
    public final short getOpcode() {
        return 308;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
        BinaryIo.writeInt(out, this.count);
        // The field order is the same as in LongRequestPacket; only the opcode tells the two
        // apart.
        BinaryIo.writeLong(out, this.amount);
    }

    @Override
    protected final int getBodyLength() {
        // 16 = 4 (slot) + 4 (count) + 8 (amount).
        return 16;
    }
}

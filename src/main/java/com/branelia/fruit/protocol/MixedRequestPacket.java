/*
 * Sends a slot, a long amount, a count and a short kind under opcode 652 in an 18-byte body.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class MixedRequestPacket extends Packet {

    private int slot;
    private long amount;
    private int count;
    private short kind;

    public MixedRequestPacket(int slot, long amount, int count, short kind) {
        this.slot = slot;
        this.amount = amount;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public final short getOpcode() {
        return 652;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
        // The long comes right after the slot here, unlike ResourceUsePacket, where the count
        // comes before the long.
        BinaryIo.writeLong(out, this.amount);
        BinaryIo.writeInt(out, this.count);
        BinaryIo.writeShort(out, this.kind);
    }

    @Override
    protected final int getBodyLength() {
        // 18 = 4 (slot) + 8 (amount) + 4 (count) + 2 (kind).
        return 18;
    }
}

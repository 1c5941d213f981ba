/*
 * Sends a slot, a short tier and two longs under opcode 350 in a fixed 22-byte body.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class DoubleLongShortPacket extends Packet {

    private int slot;
    private short tier;
    private long first;
    private long second;

    public DoubleLongShortPacket(int slot, short tier, long first, long second) {
        this.slot = slot;
        this.tier = tier;
        this.first = first;
        this.second = second;
    }

    @Override
    public final short getOpcode() {
        return 350;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
        // The tier sits between the slot and the longs, so the first long starts at body offset 6
        // and the second at 14.
        BinaryIo.writeShort(out, this.tier);
        BinaryIo.writeLong(out, this.first);
        BinaryIo.writeLong(out, this.second);
    }

    @Override
    protected final int getBodyLength() {
        // 22 = 4 (slot) + 2 (tier) + 8 + 8.
        return 22;
    }
}

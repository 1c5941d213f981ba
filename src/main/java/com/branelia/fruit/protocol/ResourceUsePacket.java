/*
 * Sends a slot, a count, a long amount and a short quality under opcode 406 in an 18-byte body.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class ResourceUsePacket extends Packet {

    private int slot;
    private long amount;
    private int count;
    private short quality;

    /**
     * The parameter order matches the wire order (slot, count, amount, quality); the field
     * declaration order does not.
     */
    public ResourceUsePacket(int slot, int count, long amount, short quality) {
        this.slot = slot;
        this.amount = amount;
        this.count = count;
        this.quality = quality;
    }

    @Override
    public final short getOpcode() {
        return 406;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
        BinaryIo.writeInt(out, this.count);
        BinaryIo.writeLong(out, this.amount);
        BinaryIo.writeShort(out, this.quality);
    }

    @Override
    protected final int getBodyLength() {
        // 18 = 4 (slot) + 4 (count) + 8 (amount) + 2 (quality).
        return 18;
    }
}

/*
 * Builds the opcode 360 request, whose body is a slot, an amount and a tier. getBodyLength reports
 * the size of what writeBody emits, so adding a field means changing both.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class RefreshEntryStateRequest extends Packet {

    private int slot;
    private long amount;
    private short tier;

    public RefreshEntryStateRequest(int slot, long amount, short tier) {
        this.slot = slot;
        this.amount = amount;
        this.tier = tier;
    }

    @Override
    public final short getOpcode() {
        return 360;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
        BinaryIo.writeLong(out, this.amount);
        // The 2-byte tier comes last, and it is the only thing that sets this body apart from the
        // 12-byte slot-and-amount bodies of opcodes 362 and 364.
        BinaryIo.writeShort(out, this.tier);
    }

    @Override
    protected final int getBodyLength() {
        // Slot (4), amount (8) and tier (2) give 14 bytes, written in that order.
        return 14;
    }
}

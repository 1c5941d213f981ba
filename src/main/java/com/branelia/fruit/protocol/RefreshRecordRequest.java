/*
 * Builds the opcode 364 request carrying a slot and an amount. RefreshEntryRequest writes the same
 * 12-byte body under opcode 362, so only the opcode tells the two apart.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class RefreshRecordRequest extends Packet {

    private int slot;
    private long amount;

    public RefreshRecordRequest(int slot, long amount) {
        this.slot = slot;
        this.amount = amount;
    }

    @Override
    public final short getOpcode() {
        return 364;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        // The int is written first and the long after it, which is the 4 + 8 that getBodyLength
        // counts.
        BinaryIo.writeInt(out, this.slot);
        BinaryIo.writeLong(out, this.amount);
    }

    @Override
    protected final int getBodyLength() {
        // A 4-byte slot plus an 8-byte amount give 12 bytes.
        return 12;
    }
}

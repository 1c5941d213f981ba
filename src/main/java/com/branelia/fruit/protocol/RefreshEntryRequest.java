package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class RefreshEntryRequest extends Packet {

    private int slot;
    private long amount;

    public RefreshEntryRequest(int slot, long amount) {
        this.slot = slot;
        this.amount = amount;
    }

    @Override
    public final short getOpcode() {
        return 362;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
        BinaryIo.writeLong(out, this.amount);
    }

    @Override
    protected final int getBodyLength() {
        // A 4-byte slot plus an 8-byte amount give 12. The layout matches RefreshRecordRequest, and only
        // the opcode differs.
        return 12;
    }
}

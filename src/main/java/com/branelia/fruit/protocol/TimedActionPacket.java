/*
 * Sends a slot, a long timestamp and int flags under opcode 0x012e (302) in a 16-byte body.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class TimedActionPacket extends Packet {
    private int slot;
    private long timestamp;
    private int flags;

    public TimedActionPacket(int slot, long timestamp, int flags) {
        this.slot = slot;
        this.timestamp = timestamp;
        this.flags = flags;
    }

    @Override
    public final short getOpcode() {
        return (short) 0x012e;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
        // The long sits in the middle, so flags start at body offset 12.
        BinaryIo.writeLong(out, this.timestamp);
        BinaryIo.writeInt(out, this.flags);
    }

    @Override
    protected final int getBodyLength() {
        // 16 = 4 (slot) + 8 (timestamp) + 4 (flags).
        return 16;
    }
}

/*
 * Sends a slot with fixed starting values under opcode 0x0258 (600) in a 9-byte body.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class DefaultStatePacket extends Packet {
    private int slot;
    private byte mode;
    private short level;
    private short limit;

    /**
     * Only the slot comes from the caller; mode 0, level 0 and limit 1000 are set here and never
     * changed.
     */
    public DefaultStatePacket(int slot) {
        this.slot = slot;
        this.mode = (byte) 0;
        this.level = (short) 0;
        this.limit = (short) 1000;
    }

    @Override
    public final short getOpcode() {
        return (short) 0x0258;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
        BinaryIo.writeByte(out, this.mode);
        BinaryIo.writeShort(out, this.level);
        BinaryIo.writeShort(out, this.limit);
    }

    @Override
    protected final int getBodyLength() {
        // 9 = 4 (slot) + 1 (mode) + 2 (level) + 2 (limit).
        return 9;
    }
}

/*
 * Sends a slot and a count under opcode 510, followed by a short and a byte that stay zero, in an
 * 11-byte body.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class ExtendedPairPacket extends Packet {

    private int slot;
    private int count;
    /**
     * flag and toggle are set only here, so they always go out as 0.
     */
    private short flag = 0;
    private byte toggle = 0;

    public ExtendedPairPacket(int slot, int count) {
        this.slot = slot;
        this.count = count;
    }

    @Override
    public final short getOpcode() {
        return 510;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
        BinaryIo.writeInt(out, this.count);
        BinaryIo.writeShort(out, this.flag);
        BinaryIo.writeByte(out, this.toggle);
    }

    @Override
    protected final int getBodyLength() {
        // 11 = 4 (slot) + 4 (count) + 2 (flag) + 1 (toggle).
        return 11;
    }
}

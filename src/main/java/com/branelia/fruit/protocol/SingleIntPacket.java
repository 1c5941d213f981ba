/*
 * Sends a single int slot under opcode 202, so the body is just that 4-byte int.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class SingleIntPacket extends Packet {

    private int slot;

    public SingleIntPacket(int slot) {
        this.slot = slot;
    }

    @Override
    public final short getOpcode() {
        return 202;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
    }

    @Override
    protected final int getBodyLength() {
        // Must match the single writeInt in writeBody.
        return 4;
    }
}

/*
 * Sends a slot and a count as two ints under opcode 356 in a fixed 8-byte body.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class SimplePairPacket extends Packet {

    private int slot;
    private int count;

    public SimplePairPacket(int slot, int count) {
        this.slot = slot;
        this.count = count;
    }

    @Override
    public final short getOpcode() {
        return 356;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
        BinaryIo.writeInt(out, this.count);
    }

    @Override
    protected final int getBodyLength() {
        // 8 = 4 + 4; PairRequestPacket has the same layout and differs only in opcode.
        return 8;
    }
}

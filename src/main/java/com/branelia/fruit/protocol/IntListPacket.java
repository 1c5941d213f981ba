/*
 * Sends a slot and a list of ints under opcode 264, with the number of ints written first as a
 * short.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

public final class IntListPacket extends Packet {

    private int slot;
    private List values;

    /**
     * The caller's list is kept by reference. It must hold only Integer values and must not change
     * between getBodyLength and writeBody.
     */
    public IntListPacket(int slot, List values) {
        this.slot = slot;
        this.values = values;
    }

    @Override
    public final short getOpcode() {
        return 264;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
        BinaryIo.writeShort(out, (short) this.values.size());
        Iterator<Integer> it = this.values.iterator();
        while (it.hasNext()) {
            BinaryIo.writeInt(out, it.next().intValue());
        }
    }

    @Override
    protected final int getBodyLength() {
        // 6 = 4 (slot) + 2 (count), plus 4 per value, so three values give 18.
        return this.values.size() * 4 + 6;
    }
}

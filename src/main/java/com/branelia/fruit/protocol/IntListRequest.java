/*
 * Serializes an id and a list of Integer values under opcode 702, as the id int, then a 2-byte
 * count, then each value as a 4-byte int.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

public final class IntListRequest extends Packet {
    private int id;
    private List values;
    private short count;

    public IntListRequest(int id, List values) {
        this.id = id;
        this.values = values;
        // The count is fixed here, so the list must keep this size until toBytes writes it.
        this.count = (short) values.size();
    }

    @Override
    protected final short getOpcode() { return 702; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, id);
        BinaryIo.writeShort(out, count);
        // The loop body is empty; the update clause writes each element, which must be an Integer
        // or the cast fails.
        for (Iterator it = values.iterator(); it.hasNext(); BinaryIo.writeInt(out, ((Integer) it.next()).intValue())) ;
    }

    /**
     * Equals 4 for the id, 2 for the count and 4 per value; three values give 2 + (1 + 3) * 4 = 18
     * bytes.
     */
    @Override
    protected final int getBodyLength() { return 2 + (1 + this.count) * 4; }
}

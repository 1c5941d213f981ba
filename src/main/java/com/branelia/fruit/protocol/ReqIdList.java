/*
 * Builds the opcode 266 request. Its body is the asking user's id, a 2-byte count, then one 4-byte
 * int per id.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

/**
 * The asking player's id, a 2-byte count, then that many user ids. The list must hold Integers.
 */
public final class ReqIdList extends Packet {
    private int userId;
    private List ids;

    public ReqIdList(int userId, List ids) {
        this.userId = userId;
        this.ids = ids;
    }

    @Override
    public final short getOpcode() { return 266; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.userId);
        // The list size is cast to short for the 2-byte count field.
        BinaryIo.writeShort(out, (short) this.ids.size());
        for (Iterator it = this.ids.iterator(); it.hasNext();) {
            // An element that is not an Integer throws ClassCastException here, after the user id
            // and count are already written.
            BinaryIo.writeInt(out, ((Integer) it.next()).intValue());
        }
    }

    /**
     * Example: three ids give 4 + 2 + 3 * 4 = 18 bytes.
     */
    @Override
    protected final int getBodyLength() { return 4 + 2 + 4 * this.ids.size(); }
}

/*
 * Serializes an id and a list of names under opcode 258, as a 2-byte count followed by each name
 * in a fixed 26-byte field.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

public final class StringListRequest extends Packet {
    private int id;
    private List names;

    public StringListRequest(int id, List names) {
        this.id = id;
        this.names = names;
    }

    @Override
    public final short getOpcode() { return 258; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, id);
        BinaryIo.writeShort(out, (short) names.size());
        // Elements must be Strings, and each one takes 26 bytes regardless of its length.
        for (Iterator it = names.iterator(); it.hasNext(); BinaryIo.writeFixedString(out, (String) it.next(), 26)) ;
    }

    /**
     * Reads the list size at call time, as writeBody does; three names give 6 + 3 * 26 = 84 bytes.
     */
    @Override
    protected final int getBodyLength() { return 6 + names.size() * 26; }
}

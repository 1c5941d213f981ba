/*
 * Sends a slot, a level, a kind and a length-prefixed name under opcode 404, so the body grows
 * with the name.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class NamedRequestPacket extends Packet {

    private int slot;
    private int level;
    private short kind;
    private String name;
    private int nameLength;

    public NamedRequestPacket(int slot, int level, short kind, String name) {
        this.slot = slot;
        this.level = level;
        this.kind = kind;
        this.name = name;
        // The byte length is computed once, here, and used for the prefix, the string field width
        // and getBodyLength, so all three agree.
        this.nameLength = BinaryIo.utf16ByteLength(name);
    }

    @Override
    public final short getOpcode() {
        return 404;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
        BinaryIo.writeInt(out, this.level);
        BinaryIo.writeShort(out, this.kind);
        BinaryIo.writeInt(out, this.nameLength);
        BinaryIo.writeFixedString(out, this.name, this.nameLength);
    }

    @Override
    protected final int getBodyLength() {
        // 14 = 4 (slot) + 4 (level) + 2 (kind) + 4 (length prefix); if utf16ByteLength gives 10,
        // the body is 24.
        return this.nameLength + 14;
    }
}

/*
 * Sends a slot, two fixed-width strings and an int code under opcode 158 in a 100-byte body.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class TextRequestPacket extends Packet {

    private int slot;
    private String name;
    private String message;
    private int code;

    public TextRequestPacket(int slot, String name, String message, int code) {
        this.slot = slot;
        this.name = name;
        this.message = message;
        this.code = code;
    }

    @Override
    public final short getOpcode() {
        return 158;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
        // The widths 26 here and 66 on the next line are the sizes counted in getBodyLength.
        BinaryIo.writeFixedString(out, this.name, 26);
        BinaryIo.writeFixedString(out, this.message, 66);
        BinaryIo.writeInt(out, this.code);
    }

    @Override
    protected final int getBodyLength() {
        // 100 = 4 (slot) + 26 (name) + 66 (message) + 4 (code).
        return 100;
    }
}

/*
 * Builds the opcode 162 request. Its body is the user id, a type, then the text in a 66-byte
 * field.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

/**
 * The user id, a type, then the text in a fixed 66-byte field.
 */
public final class ReqStringValue extends Packet {
    private int userId;
    private int type;
    private String text;

    public ReqStringValue(int userId, int type, String text) {
        this.userId = userId;
        this.type = type;
        this.text = text;
    }

    @Override
    public final short getOpcode() { return 162; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.userId);
        BinaryIo.writeInt(out, this.type);
        // The text is counted as 66 bytes whatever its length. That keeps the body length
        // constant.
        BinaryIo.writeFixedString(out, this.text, 66);
    }

    /**
     * 4 + 4 + 66 = 74 bytes.
     */
    @Override
    protected final int getBodyLength() { return 4 + 4 + 66; }
}

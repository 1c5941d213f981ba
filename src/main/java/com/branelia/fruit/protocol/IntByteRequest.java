/*
 * Builds the opcode 662 packet. Its body is a 4-byte int followed by two single bytes, flag then
 * tag.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

public final class IntByteRequest extends Packet {
    private int value;
    private byte flag;
    private byte tag;

    public IntByteRequest(int value, byte flag, byte tag) {
        this.value = value;
        this.flag = flag;
        this.tag = tag;
    }

    @Override
    public final short getOpcode() { return 662; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, value);
        BinaryIo.writeByte(out, flag);
        BinaryIo.writeByte(out, tag);
    }

    /**
     * Six bytes, one int and two bytes, matching what writeBody emits; Packet stores this value as
     * the header length.
     */
    @Override
    protected final int getBodyLength() { return 4 + 1 + 1; }
}

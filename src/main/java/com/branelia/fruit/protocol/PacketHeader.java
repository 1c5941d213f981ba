/*
 * Holds a packet's length and opcode. writeTo emits a 4-byte length and then a 2-byte opcode, and
 * readFrom decodes those same two positions from the start of an array.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

public final class PacketHeader {
    /**
     * 6 is the 4-byte length plus the 2-byte opcode, the size that writeTo produces.
     */
    private static int headerSize = 6;
    private int length;
    private short opcode;

    public static int getHeaderSize() { return headerSize; }

    public final int getLength() { return length; }

    public final void setLength(int length) { this.length = length; }

    final void writeTo(OutputStream out) {
        BinaryIo.writeInt(out, this.length);
        BinaryIo.writeShort(out, this.opcode);
    }

    public final void setOpcode(short opcode) { this.opcode = opcode; }

    /**
     * Reads from index 0, so data must begin at the header and hold at least six bytes.
     */
    public final void readFrom(byte[] data) {
        this.length = BinaryIo.readInt(data, 0);
        this.opcode = BinaryIo.readShortLE(data, 4);
    }

    public final short getOpcode() { return this.opcode; }
}

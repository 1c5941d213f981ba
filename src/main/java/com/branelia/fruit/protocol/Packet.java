/*
 * Base for outgoing messages. toBytes builds a header from the subclass's opcode and body length
 * and writes it, then appends the body that the subclass writes to the same stream.
 */
package com.branelia.fruit.protocol;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public abstract class Packet {
    private PacketHeader header;

    protected abstract short getOpcode();

    protected abstract void writeBody(OutputStream outputstream);

    /**
     * Must equal the number of bytes writeBody produces, since it is stored as the header length.
     */
    protected abstract int getBodyLength();

    /**
     * Null until toBytes has been called; each call replaces it.
     */
    public final PacketHeader getHeader() { return this.header; }

    public final byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        this.header = new PacketHeader();
        this.header.setOpcode(getOpcode());
        this.header.setLength(getBodyLength());
        this.header.writeTo(baos);
        writeBody(baos);
        return baos.toByteArray();
    }
}

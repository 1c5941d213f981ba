package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

public final class RegisterRequest extends Packet {
    private String name;

    public RegisterRequest(String name) {
        this.name = name;
    }

    @Override
    public final short getOpcode() { return 156; }

    /**
     * The name fills a fixed 66-byte field. That is why getBodyLength is 66 whatever the name's
     * length.
     */
    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeFixedString(out, this.name, 66);
    }

    @Override
    protected final int getBodyLength() { return 66; }
}

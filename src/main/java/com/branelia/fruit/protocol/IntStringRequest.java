package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

public final class IntStringRequest extends Packet {
    private int id;
    private String name;

    public IntStringRequest(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public final short getOpcode() { return 104; }

    /**
     * Same layout as LoginRequest but under opcode 104: a 4-byte id plus a fixed 26-byte
     * name, 30 bytes.
     */
    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.id);
        BinaryIo.writeFixedString(out, this.name, 26);
    }

    @Override
    protected final int getBodyLength() { return 4 + 26; }
}

package com.branelia.fruit.protocol;

import java.io.OutputStream;

/**
 * Registers an account with server-made credentials; no body. RespHeroDetail reads the reply.
 */
public final class QuickRegisterRequest extends Packet {
    @Override
    public final short getOpcode() { return 150; }

    @Override
    protected final void writeBody(OutputStream out) {
    }

    @Override
    protected final int getBodyLength() { return 0; }
}

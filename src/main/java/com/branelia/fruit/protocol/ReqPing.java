package com.branelia.fruit.protocol;

import java.io.OutputStream;

/**
 * Asks the bootstrap server which game server to use; no body. RespQueryServer reads the reply.
 */
public final class ReqPing extends Packet {
    @Override
    public final short getOpcode() { return 106; }

    @Override
    protected final void writeBody(OutputStream out) {
    }

    @Override
    protected final int getBodyLength() { return 0; }
}

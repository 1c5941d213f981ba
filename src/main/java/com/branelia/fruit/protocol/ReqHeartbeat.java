package com.branelia.fruit.protocol;

import java.io.OutputStream;

/**
 * A no-op request whose round trip SpeedTest times; no body.
 */
public final class ReqHeartbeat extends Packet {
    @Override
    public final short getOpcode() { return 110; }

    @Override
    protected final void writeBody(OutputStream out) {
    }

    @Override
    protected final int getBodyLength() { return 0; }
}

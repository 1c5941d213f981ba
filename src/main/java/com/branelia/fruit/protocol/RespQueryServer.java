package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

/** The game server to connect to: its host in a fixed 40-byte field, then its port. */
public final class RespQueryServer extends BaseResponse {
    private String address;
    private int port;

    @Override
    public final void parse(byte[] data, int offset) {
        this.address = BinaryIo.readUtf16String(data, offset, 40);
        this.port = BinaryIo.readInt(data, offset + 40);
    }

    public final String getAddress() { return this.address; }

    public final int getPort() { return this.port; }
}

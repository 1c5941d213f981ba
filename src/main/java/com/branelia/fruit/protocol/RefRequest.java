/*
 * Builds an opcode 154 packet whose 4-byte body is the given user's id.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

public final class RefRequest extends Packet {
    private UserInfo user;

    public RefRequest(UserInfo user) {
        this.user = user;
    }

    @Override
    public final short getOpcode() { return 154; }

    @Override
    protected final void writeBody(OutputStream out) {
        // The id is read when the packet is serialized, not when it is built, so it reflects the
        // user's state at the time toBytes runs.
        BinaryIo.writeInt(out, this.user.getId());
    }

    @Override
    protected final int getBodyLength() { return 4; }
}

package com.branelia.fruit.protocol;

import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

public final class LoginRequest extends Packet {
    private UserInfo user;

    public LoginRequest(UserInfo user) {
        this.user = user;
    }

    @Override
    public final short getOpcode() { return 152; }

    /**
     * user must be non-null when toBytes runs. The id is followed by the password in a fixed
     * 26-byte field, the layout RegisterResponse reads.
     */
    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.user.getId());
        BinaryIo.writeFixedString(out, this.user.getPassword(), 26);
    }

    @Override
    protected final int getBodyLength() { return 4 + 26; }
}

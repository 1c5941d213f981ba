package com.branelia.fruit.protocol;

import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.BinaryIo;

public final class RegisterResponse extends BaseResponse {
    private UserInfo user;

    /**
     * The password follows the 4-byte id at offset + 4. Its 26 matches the field size
     * LoginRequest writes.
     */
    @Override
    public final void parse(byte[] data, int offset) {
        this.user = new UserInfo();
        this.user.setId(BinaryIo.readInt(data, offset));
        this.user.setPassword(BinaryIo.readUtf16String(data, offset + 4, 26));
    }

    public final UserInfo getUser() { return this.user; }
}

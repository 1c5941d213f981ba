package com.branelia.fruit.protocol;

import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.BinaryIo;

public final class NestedIntResponse extends BaseResponse {
    private UserInfo user;
    private int value;

    /**
     * The trailing int sits at the offset readUser returns, so the user record must be read
     * first.
     */
    @Override
    public final void parse(byte[] data, int offset) {
        this.user = new UserInfo();
        int pos = ClassFileReader.readUser(data, offset, this.user);
        this.value = BinaryIo.readInt(data, pos);
    }

    public final UserInfo getUser() { return this.user; }

    public final int getServerTime() { return this.value; }
}

package com.branelia.fruit.protocol;

import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.BinaryIo;

/**
 * A full user record, then the account's password in a fixed 26-byte field, so that the caller can
 * store the credentials (PrefsHelper.saveUser).
 */
public final class RespHeroDetail extends BaseResponse {
    private UserInfo hero;

    @Override
    public final void parse(byte[] data, int offset) {
        this.hero = new UserInfo();
        int pos = ClassFileReader.readUser(data, offset, this.hero);
        this.hero.setPassword(BinaryIo.readUtf16String(data, pos, 26));
    }

    public final UserInfo getHero() { return this.hero; }
}

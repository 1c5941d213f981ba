package com.branelia.fruit.protocol;

import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.BinaryIo;

import java.util.ArrayList;
import java.util.List;

public final class CompositeResponse extends BaseResponse {
    private ResultPage page;

    /**
     * parse fills this caller-supplied page in place, so page must be non-null before parse runs.
     */
    public CompositeResponse(ResultPage page) {
        this.page = page;
    }

    /**
     * Layout is an int total, then a 2-byte count, then count user records. Each record starts
     * where readTrailerUser left the previous one.
     */
    @Override
    public final void parse(byte[] data, int offset) {
        this.page.setTotal(BinaryIo.readInt(data, offset));
        int pos = offset + 4;
        short count = BinaryIo.readShortLE(data, pos);
        pos += 2;
        List users = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            UserInfo user = new UserInfo();
            pos = ClassFileReader.readTrailerUser(data, pos, user);
            users.add(user);
        }
        // Items are set only after every user has been read.
        this.page.setItems(users);
    }
}

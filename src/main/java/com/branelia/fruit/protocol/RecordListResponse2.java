package com.branelia.fruit.protocol;

import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.BinaryIo;
import java.util.ArrayList;
import java.util.List;

/** Short count followed by that many user records. */
public final class RecordListResponse2 extends BaseResponse {

    private List items;

    @Override
    public final void parse(byte[] body, int offset) {
        // The count is a signed short. Each record's size is unknown until readTrailerUser
        // returns the offset of the next record.
        int count = BinaryIo.readShortLE(body, offset);
        offset += 2;
        this.items = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            UserInfo item = new UserInfo();
            offset = ClassFileReader.readTrailerUser(body, offset, item);
            this.items.add(item);
        }
    }

    public final List getItems() {
        return this.items;
    }
}

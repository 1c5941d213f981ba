/*
 * Fills a ResultPage supplied by the caller with a total and a short-counted list of UserInfo
 * records read by ClassFileReader.readTrailerUser.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.BinaryIo;
import java.util.ArrayList;
import java.util.List;

public final class ListUpdateResponse extends BaseResponse {

    private ResultPage target;

    public ListUpdateResponse(ResultPage target) {
        this.target = target;
    }

    @Override
    public final void parse(byte[] body, int offset) {
        int index = offset;
        this.target.setTotal(BinaryIo.readInt(body, index));
        index += 4;
        short count = BinaryIo.readShortLE(body, index);
        index += 2;
        // A negative count makes the ArrayList constructor throw IllegalArgumentException before
        // any record is read.
        List items = new ArrayList((int) count);
        for (int i = 0; i < count; i++) {
            UserInfo item = new UserInfo();
            // Records vary in length, so the offset that readTrailerUser returns is the only way
            // to find where the next record starts.
            index = ClassFileReader.readTrailerUser(body, index, item);
            items.add(item);
        }
        this.target.setItems(items);
    }
}

/*
 * Fills a ResultPage supplied by the caller from a sync body and also updates the shared
 * GameData.player. The layout is rank points, the page total, a short item count, then that many
 * fixed 41-byte item entries. The page is changed in place, and the parser keeps no state of its
 * own.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.ItemData;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.util.BinaryIo;
import java.util.ArrayList;
import java.util.List;

public final class FullSyncResponse extends BaseResponse {

    private ResultPage target;

    /**
     * target must not be null; parse writes the total and the item list into it.
     */
    public FullSyncResponse(ResultPage target) {
        this.target = target;
    }

    @Override
    public final void parse(byte[] body, int offset) {
        int index = offset;
        // The first int is the player's own standing, kept on GameData.player, not on the page.
        GameData.player.setRankPoints(BinaryIo.readInt(body, index));
        index += 4;
        this.target.setTotal(BinaryIo.readInt(body, index));
        index += 4;
        // A negative count makes the ArrayList constructor throw IllegalArgumentException before
        // any item is read.
        short count = BinaryIo.readShortLE(body, index);
        index += 2;
        List items = new ArrayList((int) count);
        // Each item takes 41 bytes: 4 (id) + 4 (sell price) + 1 (type) + 20 (name) + 8 (timestamp)
        // + 4 (min level). With count 2 the body spans 10 + 82 = 92 bytes past offset.
        for (int i = 0; i < count; i++) {
            ItemData item = new ItemData();
            item.setItemId(BinaryIo.readInt(body, index));
            index += 4;
            item.setSellPrice(BinaryIo.readInt(body, index));
            index += 4;
            byte type = body[index];
            index++;
            item.setType(type);
            String name = BinaryIo.readUtf16String(body, index, 20);
            index += 20;
            item.setName(name);
            long timestamp = BinaryIo.readLong(body, index);
            index += 8;
            item.setTimestamp(timestamp);
            int minLevel = BinaryIo.readInt(body, index);
            index += 4;
            item.setMinLevel(minLevel);
            items.add(item);
        }
        // Items are set only after the loop, so a read that fails partway leaves the page's
        // earlier item list in place while rank points and total have already been replaced.
        this.target.setItems(items);
    }
}

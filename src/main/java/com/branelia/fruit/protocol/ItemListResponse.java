/*
 * Decodes a 2-byte count followed by fixed-size item records. Each record is an id int, a quality
 * byte, and four ints for level, count, max count and durability.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.ItemData;
import com.branelia.fruit.util.BinaryIo;

import java.util.ArrayList;
import java.util.List;

public final class ItemListResponse extends BaseResponse {
    private List items;

    @Override
    public final void parse(byte[] data, int offset) {
        short count = BinaryIo.readShortLE(data, offset);
        this.items = new ArrayList(count);
        int pos = offset + 2;
        // Each record is 4 + 1 + 4 * 4 = 21 bytes, so the second item starts at offset + 2 + 21 =
        // offset + 23.
        for (int i = 0; i < count; i++) {
            ItemData item = new ItemData();
            item.setItemId(BinaryIo.readInt(data, pos));
            pos += 4;
            // Quality is a single byte, so pos moves by one here rather than four.
            item.setQuality(data[pos++]);
            item.setLevel(BinaryIo.readInt(data, pos));
            pos += 4;
            item.setCount(BinaryIo.readInt(data, pos));
            pos += 4;
            item.setMaxCount(BinaryIo.readInt(data, pos));
            pos += 4;
            item.setDurability(BinaryIo.readInt(data, pos));
            pos += 4;
            this.items.add(item);
        }
    }

    public final List getItems() { return this.items; }
}

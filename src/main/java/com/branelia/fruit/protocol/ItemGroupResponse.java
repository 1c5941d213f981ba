/*
 * Decodes a counted list of slots. Each slot is a kind byte and a 4-byte type, followed by either
 * a score entry or a text label depending on the type. Records vary in length, so pos is carried
 * through the loop and each record starts where the previous one ended.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.ScoreEntry;
import com.branelia.fruit.model.Slot;
import com.branelia.fruit.util.BinaryIo;

import java.util.ArrayList;
import java.util.List;

public final class ItemGroupResponse extends BaseResponse {
    private List items;

    @Override
    public final void parse(byte[] data, int offset) {
        short count = BinaryIo.readShortLE(data, offset);
        this.items = new ArrayList();
        int pos = offset + 2;
        for (int i = 0; i < count; i++) {
            Slot slot = new Slot();
            slot.setKind(data[pos++]);
            int type = BinaryIo.readInt(data, pos);
            pos += 4;
            slot.setIndex(type);
            // A type 1 slot carries a long, three ints and one skipped byte, 21 bytes, so the
            // whole slot is 1 + 4 + 21 = 26 bytes.
            if (1 == type) {
                long timestamp = BinaryIo.readLong(data, pos);
                pos += 8;
                int score = BinaryIo.readInt(data, pos);
                pos += 4;
                int streak = BinaryIo.readInt(data, pos);
                pos += 4;
                int rank = BinaryIo.readInt(data, pos);
                pos += 4;
                // one trailing byte is skipped without being read
                pos += 1;

                ScoreEntry entry = new ScoreEntry();
                entry.setTimestamp(timestamp);
                entry.setScore(score);
                entry.setStreak(streak);
                entry.setRank(rank);
                slot.setEntry(entry);
                this.items.add(slot);
            } else {
                String name = BinaryIo.readUtf16String(data, pos, 258);
                slot.setLabel(name);
                this.items.add(slot);
                pos += 258;
            }
        }
    }

    /**
     * Null until parse runs; holds Slot objects in wire order.
     */
    public final List getItems() { return this.items; }
}

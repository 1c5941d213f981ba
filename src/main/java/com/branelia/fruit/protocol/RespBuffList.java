package com.branelia.fruit.protocol;

import com.branelia.fruit.model.TileEntry;
import com.branelia.fruit.util.BinaryIo;

import java.util.ArrayList;
import java.util.List;

/**
 * A 2-byte count, then per player seen: the user id, the tile cell and the seconds since the player
 * was there (16 bytes each).
 */
public final class RespBuffList extends BaseResponse {
    private List buffs;

    @Override
    public final void parse(byte[] data, int offset) {
        short count = BinaryIo.readShortLE(data, offset);
        this.buffs = new ArrayList(count);
        int pos = offset + 2;
        for (int i = 0; i < count; i++) {
            TileEntry entry = new TileEntry();
            entry.setIndex(BinaryIo.readInt(data, pos));
            entry.setTileKey(BinaryIo.readLong(data, pos + 4));
            entry.setQuantity(BinaryIo.readInt(data, pos + 12));
            pos += 16;
            this.buffs.add(entry);
        }
    }

    public final List getBuffs() { return this.buffs; }
}

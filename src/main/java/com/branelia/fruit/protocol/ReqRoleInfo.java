package com.branelia.fruit.protocol;

import com.branelia.fruit.model.ItemStats;
import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

/**
 * The search criteria with the page position: user id, page count and size, then the criteria's
 * count, category, rarity, slot and tier and its title in a fixed 26-byte field.
 */
public final class ReqRoleInfo extends Packet {
    private int userId;
    private int count;
    private short pageSize;
    private ItemStats stats;

    public ReqRoleInfo(int userId, int count, short pageSize, ItemStats stats) {
        this.userId = userId;
        this.count = count;
        this.pageSize = pageSize;
        this.stats = stats;
    }

    @Override
    public final short getOpcode() { return 656; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.userId);
        BinaryIo.writeInt(out, this.count);
        BinaryIo.writeShort(out, this.pageSize);
        BinaryIo.writeInt(out, this.stats.getCount());
        BinaryIo.writeByte(out, this.stats.getCategory());
        BinaryIo.writeByte(out, this.stats.getRarity());
        BinaryIo.writeByte(out, this.stats.getSlot());
        BinaryIo.writeByte(out, this.stats.getTier());
        BinaryIo.writeFixedString(out, this.stats.getTitle(), 26);
    }

    @Override
    protected final int getBodyLength() { return 4 + 4 + 2 + 4 + 4 + 26; }
}

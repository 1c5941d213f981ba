/*
 * Builds an opcode 654 packet from a slot, a crop's plant id and position, a count, and a 2-byte
 * tier.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Crop;
import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

public final class RecordRequest extends Packet {
    private int slot;
    private long plantId;
    private long position;
    private int count;
    private short tier;

    public RecordRequest(int slot, Crop crop, int count, short tier) {
        this.slot = slot;
        // Plant id and position are copied from the crop now, so later changes to the crop do not
        // reach the packet; a null crop throws here.
        this.plantId = crop.getPlantId();
        this.position = crop.getPosition();
        this.count = count;
        this.tier = tier;
    }

    @Override
    public final short getOpcode() { return 654; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
        BinaryIo.writeLong(out, this.plantId);
        BinaryIo.writeLong(out, this.position);
        BinaryIo.writeInt(out, this.count);
        BinaryIo.writeShort(out, this.tier);
    }

    /**
     * 4 + 8 + 8 + 4 + 2 = 26 bytes, in the field order that writeBody uses.
     */
    @Override
    protected final int getBodyLength() { return 4 + 8 + 8 + 4 + 2; }
}

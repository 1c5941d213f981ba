/*
 * Builds the opcode 312 request: a 4-byte user id, the crop's 8-byte plant id and an 8-byte cell,
 * 20 bytes in all, matching getBodyLength.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Crop;
import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;

/**
 * The user id, the crop's plant id, then the cell.
 */
public final class ReqCharacterState extends Packet {
    private int userId;
    private Crop crop;
    private long cell;

    public ReqCharacterState(int userId, Crop crop, long cell) {
        this.userId = userId;
        this.crop = crop;
        this.cell = cell;
    }

    @Override
    public final short getOpcode() { return 312; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.userId);
        // Only the crop's plant id is sent, and it is read when writeBody runs, so crop must be
        // non-null by then.
        BinaryIo.writeLong(out, this.crop.getPlantId());
        BinaryIo.writeLong(out, this.cell);
    }

    @Override
    protected final int getBodyLength() { return 4 + 8 + 8; }
}

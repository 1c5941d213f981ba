/*
 * Sends one slot entry under opcode 700 in a fixed 14-byte body: the slot, four single-byte
 * attributes, an int amount and a short duration.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class CompositePacket extends Packet {

    private int slot;
    private byte kind;
    private byte level;
    private byte rank;
    private byte stage;
    private int amount;
    private short duration;

    public CompositePacket(int slot, byte kind, byte level, byte stage, byte rank, int amount, short duration) {
        this.slot = slot;
        this.kind = kind;
        this.level = level;
        this.rank = rank;
        this.stage = stage;
        this.amount = amount;
        this.duration = duration;
    }

    @Override
    protected final short getOpcode() {
        return 700;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.slot);
        BinaryIo.writeByte(out, this.kind);
        BinaryIo.writeByte(out, this.level);
        // Stage goes on the wire before rank, which matches the constructor's parameter order, not
        // the order the fields are declared in.
        BinaryIo.writeByte(out, this.stage);
        BinaryIo.writeByte(out, this.rank);
        BinaryIo.writeInt(out, this.amount);
        BinaryIo.writeShort(out, this.duration);
    }

    @Override
    protected final int getBodyLength() {
        // 14 = 4 (slot) + 4 single bytes + 4 (amount) + 2 (duration).
        return 14;
    }
}

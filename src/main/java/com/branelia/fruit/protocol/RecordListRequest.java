/*
 * Serializes an id and a list of PlantInstance records under opcode 306, each written as an 8-byte
 * instance id and a 1-byte state.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.util.BinaryIo;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

public final class RecordListRequest extends Packet {
    private int id;
    private List records;
    private short count;

    public RecordListRequest(int id, List records) {
        this.id = id;
        this.records = records;
        // The count is taken once here, so the list must keep this size until toBytes writes it.
        this.count = (short) records.size();
    }

    @Override
    public final short getOpcode() { return 306; }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, id);
        BinaryIo.writeShort(out, count);
        for (Iterator it = records.iterator(); it.hasNext(); ) {
            // Every element must be a PlantInstance or the cast fails.
            PlantInstance plant = (PlantInstance) it.next();
            BinaryIo.writeLong(out, plant.getInstanceId());
            BinaryIo.writeByte(out, plant.getState());
        }
    }

    /**
     * Six bytes for the id and count plus 9 per record; two records give 6 + 2 * 9 = 24.
     */
    @Override
    protected final int getBodyLength() { return (short) (6 + this.count * 9); }
}

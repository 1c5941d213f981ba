/*
 * Fills a list with Reward objects read through ClassFileReader, chaining offsets from one record
 * to the next, then reads the total.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Reward;
import com.branelia.fruit.util.BinaryIo;
import java.util.ArrayList;
import java.util.List;

/** Two records in wire order followed by an int trailer. */
public final class DualRecordResponse extends BaseResponse {

    /**
     * Holds the record parsed last; after parse it is the same object as the final element of
     * records.
     */
    private Reward current;
    private List records = new ArrayList();
    private int total;

    @Override
    public final void parse(byte[] body, int offset) {
        for (int i = 0; i < 2; i++) {
            current = new Reward();
            // readSummaryRecord returns the offset just past the record it filled, so each read
            // starts where the previous one ended and the total is read after the second record.
            offset = ClassFileReader.readSummaryRecord(body, offset, current);
            records.add(current);
        }
        total = BinaryIo.readInt(body, offset);
    }

    public final List getRecords() { return records; }

    public final int getTotal() { return total; }
}

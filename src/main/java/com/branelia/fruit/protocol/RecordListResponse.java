package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Crop;
import com.branelia.fruit.util.BinaryIo;

import java.util.ArrayList;
import java.util.List;

public final class RecordListResponse extends BaseResponse {
    private List records;

    /**
     * A 2-byte count comes first; a count of 0 yields an empty list.
     */
    @Override
    public final void parse(byte[] data, int offset) {
        short count = BinaryIo.readShortLE(data, offset);
        this.records = new ArrayList(count);
        int pos = offset + 2;
        for (int i = 0; i < count; i++) {
            Crop crop = new Crop();
            // Records are chained, and each one starts at the offset readCrop returned for
            // the previous one.
            pos = ClassFileReader.readCrop(data, pos, crop);
            this.records.add(crop);
        }
    }

    public final List getRecords() { return this.records; }
}

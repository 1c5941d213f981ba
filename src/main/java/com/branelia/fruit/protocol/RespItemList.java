package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.Mission;
import com.branelia.fruit.util.BinaryIo;

import java.util.ArrayList;
import java.util.List;

/**
 * A 2-byte count, then per crop its entry record followed by its growth segment; callers read the
 * growth of every crop.
 */
public final class RespItemList extends BaseResponse {
    private List items;

    @Override
    public final void parse(byte[] data, int offset) {
        short count = BinaryIo.readShortLE(data, offset);
        this.items = new ArrayList(count);
        int pos = offset + 2;
        for (int i = 0; i < count; i++) {
            Crop crop = new Crop();
            pos = ClassFileReader.readCrop(data, pos, crop);
            Mission growth = new Mission();
            pos = ClassFileReader.readMission(data, pos, growth);
            crop.setGrowth(growth);
            this.items.add(crop);
        }
    }

    public final List getItems() { return this.items; }
}

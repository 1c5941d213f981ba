package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Crop;

public final class ObjectResponse extends BaseResponse {
    private Crop result;

    /**
     * Replaces any earlier result each call; the offset readCrop returns is not needed,
     * since nothing follows the record.
     */
    @Override
    public final void parse(byte[] data, int offset) {
        this.result = new Crop();
        ClassFileReader.readCrop(data, offset, this.result);
    }

    public final Crop getResult() { return this.result; }
}

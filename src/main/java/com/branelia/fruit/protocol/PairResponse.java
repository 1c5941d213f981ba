/*
 * Reads two consecutive 4-byte ints; getSeq returns the first and getVersion the second.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;

public final class PairResponse extends BaseResponse {
    private int first;
    private int second;

    @Override
    public final void parse(byte[] data, int offset) {
        this.first = BinaryIo.readInt(data, offset);
        // The second int begins four bytes after the first.
        this.second = BinaryIo.readInt(data, offset + 4);
    }

    public final int getSeq() { return this.first; }

    public final int getVersion() { return this.second; }
}

package com.branelia.fruit.protocol;

/**
 * The base of every reply. Diagnostics hands parse the whole reply frame with the offset where the
 * payload starts, and each reader works on from there.
 */
public abstract class BaseResponse {
    public abstract void parse(byte[] data, int offset);
}

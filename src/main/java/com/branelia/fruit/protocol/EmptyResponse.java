/*
 * A response whose parse ignores both the bytes and the offset and keeps no state.
 */
package com.branelia.fruit.protocol;

public final class EmptyResponse extends BaseResponse {
   @Override
   public final void parse(byte[] data, int offset) {
   }
}

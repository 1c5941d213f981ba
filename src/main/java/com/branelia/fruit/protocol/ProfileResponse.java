/*
 * Decodes a LayoutSnapshot from the data starting at the given offset.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.LayoutSnapshot;

public final class ProfileResponse extends BaseResponse {
   private LayoutSnapshot profile;

   @Override
   public final void parse(byte[] data, int offset) {
      this.profile = new LayoutSnapshot();
      ClassFileReader.readSnapshot(data, offset, this.profile);
   }

   /**
    * Returns null until parse has run.
    */
   public final LayoutSnapshot getProfile() {
      return this.profile;
   }
}

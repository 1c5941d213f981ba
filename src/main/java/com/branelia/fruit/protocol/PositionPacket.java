/*
 * Builds an opcode-452 request of the user id, the crop's plant id, a slot short, the crop's
 * position and a time. The crop is read when the body is written, not at construction, so it must
 * be non-null then, and any change to it before sending is reflected.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class PositionPacket extends Packet {
   private int userId;
   private Crop crop;
   private short slot;
   private long time;

   public PositionPacket(UserInfo userInfo, long time, Crop crop, short slot) {
      this.userId = userInfo.getId();
      this.crop = crop;
      this.slot = slot;
      this.time = time;
   }

   @Override
   public final short getOpcode() {
      return 452;
   }

   @Override
   protected final void writeBody(OutputStream output) {
      BinaryIo.writeInt(output, this.userId);
      BinaryIo.writeLong(output, this.crop.getPlantId());
      BinaryIo.writeShort(output, this.slot);
      BinaryIo.writeLong(output, this.crop.getPosition());
      BinaryIo.writeLong(output, this.time);
   }

   @Override
   protected final int getBodyLength() {
      // Must match writeBody: 4 + 8 + 2 + 8 + 8 = 30.
      return 30;
   }
}

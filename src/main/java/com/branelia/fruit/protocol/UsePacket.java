/*
 * Builds an opcode-354 request from a target building and an optional plant instance: the user id,
 * the building key, a kind byte and an instance id.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class UsePacket extends Packet {
   private int userId;
   private long key;
   private byte kind;
   private long instanceId;

   public UsePacket(UserBuilding target, PlantInstance item, int kind) {
      this.userId = target.getUserId();
      this.key = target.getKey();
      // Narrows the int to a byte, so values above 127 wrap. For example, 300 is sent as 44.
      this.kind = (byte)kind;
      // With no item the instance id is sent as 0, keeping the body a fixed length.
      if (null == item) {
         this.instanceId = 0L;
      } else {
         this.instanceId = item.getInstanceId();
      }

   }

   @Override
   public final short getOpcode() {
      return 354;
   }

   @Override
   protected final void writeBody(OutputStream output) {
      BinaryIo.writeInt(output, this.userId);
      BinaryIo.writeLong(output, this.key);
      BinaryIo.writeByte(output, this.kind);
      BinaryIo.writeLong(output, this.instanceId);
   }

   @Override
   protected final int getBodyLength() {
      // 4 + 8 + 1 + 8 = 21, matching writeBody's four fields.
      return 21;
   }
}

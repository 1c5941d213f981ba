/*
 * Builds an opcode-352 request of a farm id int, a slot int, a long time and a kind byte.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class TimedPacket extends Packet {
   private int farmId;
   private int slot;
   private long time;
   private byte kind;

   public TimedPacket(int farmId, int slot, long time, byte kind) {
      this.farmId = farmId;
      this.slot = slot;
      this.time = time;
      this.kind = kind;
   }

   @Override
   public final short getOpcode() {
      return 352;
   }

   @Override
   protected final void writeBody(OutputStream output) {
      BinaryIo.writeInt(output, this.farmId);
      BinaryIo.writeInt(output, this.slot);
      BinaryIo.writeLong(output, this.time);
      BinaryIo.writeByte(output, this.kind);
   }

   @Override
   protected final int getBodyLength() {
      // 4 + 4 + 8 + 1 = 17, which must stay in step with writeBody's field order and sizes.
      return 17;
   }
}

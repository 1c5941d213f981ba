/*
 * Builds an opcode-462 request of a plot int, an item id int, a long time and a kind byte.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class TimedItemPacket extends Packet {
   private int plot;
   private int itemId;
   private long time;
   private byte kind;

   public TimedItemPacket(int plot, int itemId, long time, byte kind) {
      this.plot = plot;
      this.itemId = itemId;
      this.time = time;
      this.kind = kind;
   }

   @Override
   public final short getOpcode() {
      return 462;
   }

   @Override
   protected final void writeBody(OutputStream output) {
      BinaryIo.writeInt(output, this.plot);
      BinaryIo.writeInt(output, this.itemId);
      BinaryIo.writeLong(output, this.time);
      BinaryIo.writeByte(output, this.kind);
   }

   @Override
   protected final int getBodyLength() {
      // 4 + 4 + 8 + 1 = 17, the same layout as TimedPacket but sent under a different opcode.
      return 17;
   }
}

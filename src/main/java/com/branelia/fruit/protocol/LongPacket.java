/*
 * Builds an opcode-458 request of one int id followed by one long value.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class LongPacket extends Packet {
   private int id;
   private long value;

   public LongPacket(int id, long value) {
      this.id = id;
      this.value = value;
   }

   @Override
   public final short getOpcode() {
      return 458;
   }

   @Override
   protected final void writeBody(OutputStream output) {
      BinaryIo.writeInt(output, this.id);
      BinaryIo.writeLong(output, this.value);
   }

   @Override
   protected final int getBodyLength() {
      // The int (4) plus the long (8) gives 12.
      return 12;
   }
}

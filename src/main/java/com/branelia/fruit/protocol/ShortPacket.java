/*
 * Builds an opcode-400 request of an int id followed by a short value.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class ShortPacket extends Packet {
   private int id;
   private short value;

   public ShortPacket(int id, Short value) {
      this.id = id;
      // Unboxes the Short, so passing null throws NullPointerException.
      this.value = value.shortValue();
   }

   @Override
   public final short getOpcode() {
      return 400;
   }

   @Override
   protected final void writeBody(OutputStream output) {
      BinaryIo.writeInt(output, this.id);
      BinaryIo.writeShort(output, this.value);
   }

   @Override
   protected final int getBodyLength() {
      // The int (4) plus the short (2) gives 6.
      return 6;
   }
}

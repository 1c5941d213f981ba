/*
 * Builds an opcode-102 request carrying a plot int, a kind byte, an item id int and a count int.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class ItemPacket extends Packet {
   private int plot;
   private byte kind;
   private int itemId;
   private int count;

   public ItemPacket(int plot, byte kind, int itemId, int count) {
      this.plot = plot;
      this.kind = kind;
      this.itemId = itemId;
      this.count = count;
   }

   @Override
   public final short getOpcode() {
      return 102;
   }

   @Override
   protected final void writeBody(OutputStream output) {
      BinaryIo.writeInt(output, this.plot);
      BinaryIo.writeByte(output, this.kind);
      BinaryIo.writeInt(output, this.itemId);
      BinaryIo.writeInt(output, this.count);
   }

   @Override
   protected final int getBodyLength() {
      // Matches writeBody: the plot (4) plus the kind (1) plus the item id (4) plus the count (4)
      // gives 13.
      return 13;
   }
}

/*
 * Builds an opcode-260 request holding a code, then a short count of the ids, then each id as an
 * 8-byte long.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

public final class ListPacket extends Packet {
   private int code;
   private List ids;

   public ListPacket(int code, List ids) {
      this.code = code;
      this.ids = ids;
   }

   @Override
   public final short getOpcode() {
      return 260;
   }

   @Override
   protected final void writeBody(OutputStream output) {
      BinaryIo.writeInt(output, this.code);
      // The size is cast to short, so a list of more than 32767 ids would wrap the sent count.
      BinaryIo.writeShort(output, (short)this.ids.size());
      Iterator iterator = this.ids.iterator();

      // ids are held as decimal strings and sent as longs
      while(iterator.hasNext()) {
         String id = (String)iterator.next();
         // Long.valueOf throws NumberFormatException if an element is not a decimal number, and a
         // non-String element fails the cast above.
         long longId = Long.valueOf(id).longValue();
         BinaryIo.writeLong(output, longId);
      }

   }

   @Override
   protected final int getBodyLength() {
      // The code (4) plus the count (2) plus 8 bytes per id. For example, 3 ids give 4+24+2 = 30.
      return 4 + this.ids.size() * 8 + 2;
   }
}

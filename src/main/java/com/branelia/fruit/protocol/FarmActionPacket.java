/*
 * Builds an opcode-300 request carrying a plot int, the template's id and a short amount. The
 * template id is copied at construction, so later changes to the template do not alter the packet.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class FarmActionPacket extends Packet {
   private int plot;
   private short templateId;
   private short amount;

   public FarmActionPacket(int plot, ItemTemplate template, short amount) {
      this.plot = plot;
      this.templateId = template.getTemplateId();
      this.amount = amount;
   }

   @Override
   public final short getOpcode() {
      return 300;
   }

   @Override
   protected final void writeBody(OutputStream output) {
      BinaryIo.writeInt(output, this.plot);
      BinaryIo.writeShort(output, this.templateId);
      BinaryIo.writeShort(output, this.amount);
   }

   @Override
   protected final int getBodyLength() {
      // Must match writeBody: 4 bytes for the plot plus 2 for the template id plus 2 for the
      // amount gives 8.
      return 8;
   }
}

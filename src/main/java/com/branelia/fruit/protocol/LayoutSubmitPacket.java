/*
 * Sends a SlotSet under opcode 0xcc (204): a slot, then each slot id as a short, then the label.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.SlotSet;
import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

/** Sends the slot ids of a layout followed by its label in a 34-byte field. */
public final class LayoutSubmitPacket extends Packet {
   private int slot;
   private SlotSet layout;

   public LayoutSubmitPacket(int slot, SlotSet layout) {
      this.slot = slot;
      this.layout = layout;
   }

   @Override
   public final short getOpcode() {
      return (short) 0xcc;
   }

   @Override
   protected final void writeBody(OutputStream out) {
      BinaryIo.writeInt(out, this.slot);
      // The slot ids are written with no count before them; their number is carried only by the
      // body length.
      for (int i = 0; i < this.layout.getSlotIds().length; i++) {
         BinaryIo.writeShort(out, this.layout.getSlotIds()[i]);
      }
      BinaryIo.writeFixedString(out, this.layout.getLabel(), 34);
   }

   @Override
   protected final int getBodyLength() {
      // 38 = 4 (slot) + 34 (label), and each slot id adds 2, so five ids give 48.
      return (short) (this.layout.getSlotIds().length * 2 + 38);
   }
}

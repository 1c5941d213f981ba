/*
 * Builds an opcode-160 request: a marker byte choosing between title and fallback, that string in
 * a 66-byte field, then the body in another 66-byte field.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class TextPacket extends Packet {
   private String title;
   private String fallback;
   private String body;

   public TextPacket(String title, String fallback, String body) {
      this.title = title;
      this.fallback = fallback;
      this.body = body;
   }

   @Override
   public final short getOpcode() {
      return 160;
   }

   @Override
   protected final void writeBody(OutputStream output) {
      // marker 1 sends the title, marker 2 the fallback when the title is blank
      if (null != this.title && this.title.trim().length() != 0) {
         BinaryIo.writeByte(output, (byte)1);
         BinaryIo.writeFixedString(output, this.title, 66);
      } else {
         BinaryIo.writeByte(output, (byte)2);
         BinaryIo.writeFixedString(output, this.fallback, 66);
      }

      // The body is written for both markers, always in a fixed 66-byte field.
      BinaryIo.writeFixedString(output, this.body, 66);
   }

   @Override
   protected final int getBodyLength() {
      // One marker byte plus two 66-byte fields gives 133.
      return 133;
   }
}

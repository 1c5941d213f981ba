/*
 * Builds an opcode-512 request from a Record: the sender id, the recipient id, the text's byte
 * length, and then the text in exactly that many bytes.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Record;
import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class NamedPacket extends Packet {
   private int fromId;
   private int toId;
   private String text;
   private int textLength;

   public NamedPacket(Record record) {
      this.fromId = record.getFromId();
      this.toId = record.getToId();
      this.text = record.getText();
      // The length is computed once here, and both the written length field and getBodyLength use
      // it, so they always agree.
      this.textLength = BinaryIo.utf16ByteLength(this.text);
   }

   @Override
   public final short getOpcode() {
      return 512;
   }

   @Override
   protected final void writeBody(OutputStream output) {
      BinaryIo.writeInt(output, this.fromId);
      BinaryIo.writeInt(output, this.toId);
      BinaryIo.writeInt(output, this.textLength);
      BinaryIo.writeFixedString(output, this.text, this.textLength);
   }

   @Override
   protected final int getBodyLength() {
      // Three ints (12 bytes) plus the text bytes. For example, a textLength of 10 gives 22.
      return 12 + this.textLength;
   }
}

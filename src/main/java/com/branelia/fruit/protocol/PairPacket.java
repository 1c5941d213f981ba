/*
 * Builds an opcode-252 request of two ints written in constructor order.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class PairPacket extends Packet {
   private int first;
   private int second;

   public PairPacket(int first, int second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final short getOpcode() {
      return 252;
   }

   @Override
   protected final void writeBody(OutputStream output) {
      BinaryIo.writeInt(output, this.first);
      BinaryIo.writeInt(output, this.second);
   }

   @Override
   protected final int getBodyLength() {
      // The two 4-byte ints give 8.
      return 8;
   }
}

/*
 * Sends a group id and the instance ids of the given plants that are not active, under opcode 304.
 * The count prefix and the body size both follow the filtered number of ids.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IdListPacket extends Packet {
   private int groupId;
   private List memberIds;

   /**
    * The filter runs once, here, so later changes to the list or to a plant's activity are not
    * seen. plants must hold PlantInstance objects; three plants with one active give two ids.
    */
   public IdListPacket(int groupId, List plants) {
      this.groupId = groupId;
      this.memberIds = new ArrayList<>();
      Iterator<PlantInstance> it = plants.iterator();

      while(it.hasNext()) {
         PlantInstance plant = it.next();
         if (!plant.isActive()) {
            this.memberIds.add(plant.getInstanceId());
         }
      }

   }

   @Override
   public final short getOpcode() {
      return 304;
   }

   @Override
   protected final void writeBody(OutputStream out) {
      BinaryIo.writeInt(out, this.groupId);
      BinaryIo.writeShort(out, (short)this.memberIds.size());
      Iterator<Long> it = this.memberIds.iterator();

      while(it.hasNext()) {
         long id = it.next();
         BinaryIo.writeLong(out, id);
      }

   }

   @Override
   protected final int getBodyLength() {
      // 6 = 4 (group id) + 2 (count), plus 8 per id, so two ids give 22. The result passes through
      // short, so it wraps to a negative value above 4095 ids.
      return (short)(this.memberIds.size() * 8 + 6);
   }
}

/*
 * Decodes a Mission and then a Reward from one byte array, in that order.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.Mission;
import com.branelia.fruit.model.Reward;

public final class FarmResponse extends BaseResponse {
   private Reward harvest;
   private Mission stats;

   @Override
   public final void parse(byte[] data, int offset) {
      this.harvest = new Reward();
      this.stats = new Mission();
      // readMission returns the offset just past the mission, and the summary record is read from
      // there. Swapping the two reads would misalign the decoding.
      int end = ClassFileReader.readMission(data, offset, this.stats);
      ClassFileReader.readSummaryRecord(data, end, this.harvest);
   }

   public final Reward getHarvest() {
      return this.harvest;
   }

   public final Mission getStats() {
      return this.stats;
   }
}

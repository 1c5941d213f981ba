/*
 * Mutable holder of a tier byte and an integer score, with a getter only for the tier.
 */
package com.branelia.fruit.model;

public final class Rank {
   private byte tier;
   private int score;

   public final byte getTier() {
      return this.tier;
   }

   public final void setTier(byte tier) {
      this.tier = tier;
   }

   public final void setScore(int score) {
      this.score = score;
   }
}

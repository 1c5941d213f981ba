/*
 * Records what one slot yielded: the item template plus a base and a bonus amount, kept apart so
 * each stays readable and summed on demand.
 */
package com.branelia.fruit.model;

public final class HarvestEntry {
   private short slotId;
   private ItemTemplate item;
   private int baseAmount;
   private int bonusAmount;

   public final short getSlotId() {
      return this.slotId;
   }

   public final void setBaseAmount(int baseAmount) {
      this.baseAmount = baseAmount;
   }

   public final void setSlotId(short slotId) {
      this.slotId = slotId;
   }

   public final void setItem(ItemTemplate item) {
      this.item = item;
   }

   public final int getBaseAmount() {
      return this.baseAmount;
   }

   public final void setBonusAmount(int bonusAmount) {
      this.bonusAmount = bonusAmount;
   }

   public final int getTotalAmount() {
      // Sum of both parts, e.g. base 10 and bonus 3 give 13; a negative bonus lowers it.
      return this.baseAmount + this.bonusAmount;
   }

   public final int getBonusAmount() {
      return this.bonusAmount;
   }

   public final ItemTemplate getItem() {
      return this.item;
   }
}

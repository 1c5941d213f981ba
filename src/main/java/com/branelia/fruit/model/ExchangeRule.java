/*
 * Holds one exchange rule: an id, the OrderLine given up and the one received, an item template
 * with an amount, and grade and tier bytes. It is a plain mutable holder with no checks, so any
 * value, including null lines, is stored as given, and without equals or hashCode it compares by
 * identity.
 */
package com.branelia.fruit.model;

public final class ExchangeRule {
   private short id;
   private OrderLine from;
   private OrderLine to;
   private ItemTemplate item;
   private int amount;
   private byte grade;
   private byte tier;

   public final short getId() {
      return this.id;
   }

   public final void setGrade(byte grade) {
      this.grade = grade;
   }

   public final void setAmount(int amount) {
      this.amount = amount;
   }

   public final void setFrom(OrderLine from) {
      this.from = from;
   }

   public final void setItem(ItemTemplate item) {
      this.item = item;
   }

   public final void setId(short id) {
      this.id = id;
   }

   public final byte getGrade() {
      return this.grade;
   }

   public final void setTier(byte tier) {
      this.tier = tier;
   }

   public final void setTo(OrderLine to) {
      this.to = to;
   }

   public final byte getTier() {
      return this.tier;
   }

   public final int getAmount() {
      return this.amount;
   }

   public final OrderLine getFrom() {
      return this.from;
   }

   public final OrderLine getTo() {
      return this.to;
   }
}

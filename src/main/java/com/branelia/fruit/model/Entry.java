/*
 * Holds one entry's short id, kind byte, count, price and linked ItemTemplate, each set and read
 * through plain accessors with no checks.
 */
package com.branelia.fruit.model;

public final class Entry {
   private short id;
   private byte kind;
   private int count;
   private int price;
   /**
    * Stays null until setTemplate is called, so callers of getTemplate must handle null.
    */
   private ItemTemplate template;

   public final short getId() {
      return this.id;
   }

   public final void setKind(byte kind) {
      this.kind = kind;
   }

   public final void setCount(int count) {
      this.count = count;
   }

   public final void setTemplate(ItemTemplate template) {
      this.template = template;
   }

   public final void setId(short id) {
      this.id = id;
   }

   public final byte getKind() {
      return this.kind;
   }

   public final void setPrice(int price) {
      this.price = price;
   }

   public final int getCount() {
      return this.count;
   }

   public final int getPrice() {
      return this.price;
   }

   public final ItemTemplate getTemplate() {
      return this.template;
   }
}

/*
 * Parses an item description from one whitespace-free token stream into an item id, level, price,
 * amount, label and five slot id/count pairs. The building, the main template and the five slot
 * templates are not filled by parse and have to be set afterwards. Equality and hashing use only
 * the item id and level.
 */
package com.branelia.fruit.model;

import com.branelia.fruit.util.TextFormatter;

public final class ItemInfo {
   private short itemId;
   private short level;
   private int price;
   private int amount;
   private String label;
   private Building building;
   private ItemTemplate template;
   /**
    * The three slot arrays are fixed at five elements, matching the five-pass loop in parse.
    */
   private short[] slotIds = new short[5];
   private int[] slotCounts = new int[5];
   private ItemTemplate[] slotTemplates = new ItemTemplate[5];

   public static ItemInfo parse(String value) {
      ItemInfo item = new ItemInfo();
      // The same builder is passed to every nextToken call, so the order of the reads below fixes
      // the expected field order. Any numeric token that does not parse makes valueOf throw
      // NumberFormatException.
      StringBuilder bundle = new StringBuilder(value);
      item.itemId = Short.valueOf(TextFormatter.nextToken(bundle));
      item.level = Short.valueOf(TextFormatter.nextToken(bundle));
      item.price = Integer.valueOf(TextFormatter.nextToken(bundle));
      item.amount = Integer.valueOf(TextFormatter.nextToken(bundle));
      item.label = String.valueOf(TextFormatter.nextToken(bundle));

      // Reads five id/count pairs in turn. For example, the tokens "3 10 0 0" fill slotIds[0]=3,
      // slotCounts[0]=10, slotIds[1]=0 and slotCounts[1]=0.
      for(int i = 0; i < 5; ++i) {
         item.slotIds[i] = Short.valueOf(TextFormatter.nextToken(bundle));
         item.slotCounts[i] = Integer.valueOf(TextFormatter.nextToken(bundle));
      }

      return item;
   }

   public final short getItemId() {
      return this.itemId;
   }

   public final void setBuilding(Building building) {
      this.building = building;
   }

   public final void setTemplate(ItemTemplate template) {
      this.template = template;
   }

   public final short getLevel() {
      return this.level;
   }

   public final int getPrice() {
      return this.price;
   }

   public final int getAmount() {
      return this.amount;
   }

   public final String getLabel() {
      return this.label;
   }

   /**
    * Compares only itemId and level, so two items that differ only in price, amount or label are
    * equal.
    */
   @Override
   public final boolean equals(Object other) {
      boolean same;
      if (this == other) {
         same = true;
      } else if (other == null) {
         same = false;
      } else if (this.getClass() != other.getClass()) {
         same = false;
      } else {
         ItemInfo item = (ItemInfo)other;
         same = this.level == item.level && this.itemId == item.itemId;
      }

      return same;
   }

   @Override
   public final int hashCode() {
      // Combines the same two fields that equals compares, so equal items hash alike. For example,
      // itemId 2 and level 3 give 31*2+3 = 65.
      return 31 * this.itemId + this.level;
   }

   public final short[] getSlotIds() {
      return this.slotIds;
   }

   /**
    * Starts as five nulls and is never filled by parse. Callers fill the returned array in place.
    */
   public final ItemTemplate[] getSlotTemplates() {
      return this.slotTemplates;
   }

   public final int[] getSlotCounts() {
      return this.slotCounts;
   }

   public final ItemTemplate getTemplate() {
      return this.template;
   }
}

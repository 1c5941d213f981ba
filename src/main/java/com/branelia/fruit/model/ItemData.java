/*
 * Plain mutable holder for an item's type, quality, level bounds, stack limit, count, durability,
 * timestamp and name. Several accessors use differently named fields: getItemId and setItemId use
 * minLevel, getMinLevel and setMinLevel use minimumLevel, getSellPrice and setSellPrice use
 * maxCount, and getMaxCount and setMaxCount use maxStack.
 */
package com.branelia.fruit.model;

public final class ItemData {
   private byte type;
   private byte quality;
   private int minLevel;
   private int minimumLevel;
   private int level;
   private int maxCount;
   private int maxStack;
   private int count;
   private int durability;
   private long timestamp;
   private String name;

   public final int getMinLevel() {
      return this.minimumLevel;
   }

   public final void setType(byte type) {
      this.type = type;
   }

   public final void setMinLevel(int minimumLevel) {
      this.minimumLevel = minimumLevel;
   }

   public final void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final int getMaxCount() {
      return this.maxStack;
   }

   public final void setQuality(byte quality) {
      this.quality = quality;
   }

   public final void setMaxCount(int maxStack) {
      this.maxStack = maxStack;
   }

   public final int getItemId() {
      return this.minLevel;
   }

   public final void setItemId(int itemId) {
      this.minLevel = itemId;
   }

   public final int getSellPrice() {
      return this.maxCount;
   }

   public final void setSellPrice(int sellPrice) {
      this.maxCount = sellPrice;
   }

   public final byte getType() {
      return this.type;
   }

   public final void setLevel(int level) {
      this.level = level;
   }

   public final String getName() {
      return this.name;
   }

   public final void setCount(int count) {
      this.count = count;
   }

   public final byte getQuality() {
      return this.quality;
   }

   public final void setDurability(int durability) {
      this.durability = durability;
   }

   public final int getLevel() {
      return this.level;
   }

   public final int getCount() {
      return this.count;
   }

   public final int getDurability() {
      return this.durability;
   }

   public final long getTimestamp() {
      return this.timestamp;
   }

   @Override
   public final boolean equals(Object other) {
      // Equality rests only on the field behind getItemId; the argument is cast without checks, so
      // callers must pass a non-null ItemData or get ClassCastException or NullPointerException.
      return this.minLevel == ((ItemData)other).minLevel;
   }
}

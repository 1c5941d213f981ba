/*
 * Holds one crop's static settings: growth and harvest numbers, price, seed and product item
 * templates, a skill, season and rareness. Setters store values with no checks, so getters return
 * whatever was last set. Identity is the crop id alone: equals and hashCode use only that field,
 * so two configs with the same id match in a hash set even when every other value differs. The
 * display name comes from a shared dictionary cache keyed by nameIndex, not from the name field.
 */
package com.branelia.fruit.model;

public final class CropConfig {
   private short cropId;
   /**
    * Key into the dictionary cache read by getLocalizedName; being a byte, it has at most 256
    * distinct values.
    */
   private byte nameIndex;
   private String name;
   private byte grade;			//品级
   private byte stage;			//阶段数
   private short unlockLevel;	//解锁等级
   private int yield;			//单次产量
   private int growTime;		//生长周期
   private int harvestCount;	//收获次数
   private int price;			//单价
   private ItemTemplate seedItem;		//对应的种子
   private ItemTemplate productItem;	//对应的成品
   private short expReward;	//经验奖励
   private Skill skill;			//技能
   private byte season;			//种植季节
   private byte rareness;		//稀有度

   public final short getCropId() {
      return this.cropId;
   }

   public final void setGrade(byte grade) {
      this.grade = grade;
   }

   public final void setYield(int yield) {
      this.yield = yield;
   }

   public final void setSkill(Skill skill) {
      this.skill = skill;
   }

   public final void setSeedItem(ItemTemplate seedItem) {
      this.seedItem = seedItem;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final void setCropId(short cropId) {
      this.cropId = cropId;
   }

   public final short getUnlockLevel() {
      return this.unlockLevel;
   }

   public final void setStage(byte stage) {
      this.stage = stage;
   }

   public final void setGrowTime(int growTime) {
      this.growTime = growTime;
   }

   public final void setProductItem(ItemTemplate productItem) {
      this.productItem = productItem;
   }

   public final void setUnlockLevel(short unlockLevel) {
      this.unlockLevel = unlockLevel;
   }

   public final byte getGrade() {
      return this.grade;
   }

   public final void setRareness(byte rareness) {
      this.rareness = rareness;
   }

   public final void setHarvestCount(int harvestCount) {
      this.harvestCount = harvestCount;
   }

   public final void setExpReward(short expReward) {
      this.expReward = expReward;
   }

   public final int getYield() {
      return this.yield;
   }

   public final void setSeason(byte season) {
      this.season = season;
   }

   public final void setPrice(int price) {
      this.price = price;
   }

   public final int getGrowTime() {
      return this.growTime;
   }

   public final void setNameIndex(byte nameIndex) {
      this.nameIndex = nameIndex;
   }

   public final int getHarvestCount() {
      return this.harvestCount;
   }

   public final byte getStage() {
      return this.stage;
   }

   public final int getPrice() {
      return this.price;
   }

   @Override
   public final int hashCode() {
      // Adds the id to 31 so it agrees with equals, which also compares only cropId; e.g. id 7
      // hashes to 38.
      return 31 + this.cropId;
   }

   public final byte getRareness() {
      return this.rareness;
   }

   public final byte getSeason() {
      return this.season;
   }

   public final String getLocalizedName() {
      // Looks the name up in the global dictionary cache on every call, so the result follows that
      // cache; the name field set by setName plays no part.
      return com.branelia.fruit.cache.CacheManager.dictCache.getName(this.nameIndex);
   }

   public final byte getNameIndex() {
      return this.nameIndex;
   }

   public final short getExpReward() {
      return this.expReward;
   }

   public final ItemTemplate getSeedItem() {
      return this.seedItem;
   }

   public final ItemTemplate getProductItem() {
      return this.productItem;
   }

   public final Skill getSkill() {
      return this.skill;
   }

   public final int computeTotalYield() {
      // Multiplies the single yield by the product template's level cap, e.g. yield 5 and cap 4
      // give 20; productItem must be set first or this throws NullPointerException.
      return this.yield * this.productItem.getLevelCap();
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(this == other) {
         result = true;
      } else if(other == null) {
         result = false;
      } else if(this.getClass() != other.getClass()) {
         result = false;
      } else {
         CropConfig config = (CropConfig)other;
         result = this.cropId == config.cropId;
      }

      return result;
   }
}

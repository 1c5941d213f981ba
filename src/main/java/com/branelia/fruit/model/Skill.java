/*
 * Describes one skill, built mainly by parseSkill from a delimited text record, with an optional
 * target item template set afterwards. Identity is the id: equals and hashCode use it alone.
 * Ordering is by level, through compareTo and levelDifference, and both place a non-null skill
 * above null. Image getters fall back in a chain, from icon to cover image to a fixed default
 * name, and getCategoryName maps the category byte to a label.
 */
package com.branelia.fruit.model;

public final class Skill implements Comparable {
   private short id;				//技能id
   private String name;
   private int unlockCost;
   private String coverImage;
   private String icon;
   private String description;
   private String effect;
   private byte level;				//技能等级
   private byte category;			//1：种植技能 2：农场技能
   private short unlockLevel;		//可解锁等级
   private int duration;			//效果持续时长
   private int growthBonus;
   private int rate;
   private ItemTemplate target;
   private String hint;
   private String tip;
   private String rawData;

   public static Skill parseSkill(String text) {
      Skill skill = new Skill();
      // Every token is read from this one builder in a fixed order, so the record's fields must
      // sit in the order read below; a non-numeric token where a number is parsed throws
      // NumberFormatException.
      StringBuilder buffer = new StringBuilder(text);
      skill.id = Short.valueOf(com.branelia.fruit.util.TextFormatter.nextToken(buffer)).shortValue();
      skill.name = com.branelia.fruit.util.TextFormatter.nextToken(buffer);
      skill.unlockCost = Integer.valueOf(com.branelia.fruit.util.TextFormatter.nextToken(buffer)).intValue();
      skill.coverImage = com.branelia.fruit.util.TextFormatter.nextToken(buffer);
      skill.icon = com.branelia.fruit.util.TextFormatter.nextToken(buffer);
      skill.description = com.branelia.fruit.util.TextFormatter.nextToken(buffer);
      skill.effect = com.branelia.fruit.util.TextFormatter.nextToken(buffer);
      skill.level = Byte.valueOf(com.branelia.fruit.util.TextFormatter.nextToken(buffer)).byteValue();
      // Read and discarded, keeping the following fields aligned with their positions.
      com.branelia.fruit.util.TextFormatter.nextToken(buffer);
      skill.category = Byte.valueOf(com.branelia.fruit.util.TextFormatter.nextToken(buffer)).byteValue();
      skill.duration = Integer.valueOf(com.branelia.fruit.util.TextFormatter.nextToken(buffer)).intValue();
      skill.unlockLevel = Short.valueOf(com.branelia.fruit.util.TextFormatter.nextToken(buffer)).shortValue();
      skill.growthBonus = Integer.valueOf(com.branelia.fruit.util.TextFormatter.nextToken(buffer)).intValue();
      // Also discarded, so rate is read from the position after it.
      com.branelia.fruit.util.TextFormatter.nextToken(buffer);
      skill.rate = Integer.valueOf(com.branelia.fruit.util.TextFormatter.nextToken(buffer)).intValue();
      skill.hint = com.branelia.fruit.util.TextFormatter.nextToken(buffer);
      skill.tip = com.branelia.fruit.util.TextFormatter.nextToken(buffer);
      // The builder's contents after all the reads above are kept as raw data.
      skill.rawData = buffer.toString();
      return skill;
   }

   public final int levelDifference(Skill other) {
      // A null argument counts as a difference of 1; otherwise levels are subtracted, e.g. level 3
      // against level 1 gives 2.
      return other == null?1:this.level - other.level;
   }

   public final short getId() {
      return this.id;
   }

   public final void setTarget(ItemTemplate target) {
      this.target = target;
   }

   public final String getName() {
      return this.name;
   }

   public final int getUnlockCost() {
      return this.unlockCost;
   }

   public final String getCoverImage() {
      String image = this.coverImage;
      boolean blank;
      if(image == null || image.trim().length() == 0) {
         blank = true;
      } else {
         blank = false;
      }

      if(blank) {
         // A null or blank cover image falls back to this fixed name.
         image = "skill_cover";
      } else {
         image = this.coverImage;
      }

      return image;
   }

   public final String getIcon() {
      String image = this.icon;
      boolean blank;
      if(image == null || image.trim().length() == 0) {
         blank = true;
      } else {
         blank = false;
      }

      if(blank) {
         // A blank icon uses the cover image, which may itself be the default name.
         image = this.getCoverImage();
      } else {
         image = this.icon;
      }

      return image;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(this == other) {
         result = true;
      } else if(other == null) {
         result = false;
      } else if(this.getClass() != other.getClass()) {
         // Exact class match, so only Skill instances with the same id are equal; hashCode adds 31
         // to the id, e.g. id 12 gives 43.
         result = false;
      } else {
         Skill skill = (Skill)other;
         result = this.id == skill.id;
      }

      return result;
   }

   public final String getDescription() {
      return this.description;
   }

   public final String getEffect() {
      return this.effect;
   }

   public final byte getLevel() {
      return this.level;
   }

   @Override
   public final int hashCode() {
      return 31 + this.id;
   }

   public final byte getCategory() {
      return this.category;
   }

   public final String getCategoryName() {
      byte currentCategory = this.category;
      String categoryName;
      switch(currentCategory) {
         case 1:
            categoryName = "\u79cd\u690d\u6280\u80fd";
            break;
         case 2:
            categoryName = "\u519c\u573a\u6280\u80fd";
            break;
         // Any category other than 1 or 2 gets this third label.
         default:
            categoryName = "\u5176\u4ed6\u6280\u80fd";
      }

      return categoryName;
   }

   public final short getUnlockLevel() {
      return this.unlockLevel;
   }

   public final ItemTemplate getTarget() {
      return this.target;
   }

   public final String getHint() {
      return this.hint;
   }

   public final String getTip() {
      return this.tip;
   }

   public final String getRawData() {
      return this.rawData;
   }

   public final int getDuration() {
      return this.duration;
   }

   public final int getRate() {
      return this.rate;
   }

   @Override
   public final int compareTo(Object other) {
      Skill skill = (Skill)other;
      int result;
      if(skill == null) {
         result = 1;
      } else {
         // Orders by level only, so skills of equal level compare as 0 even when their ids differ;
         // a null argument makes this skill compare as greater.
         result = this.level - skill.level;
      }

      return result;
   }
}

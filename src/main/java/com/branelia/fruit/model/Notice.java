/*
 * Models one event notice and renders it as markup text. The type byte drives both getCategory and
 * getDirection, and these choose which sentence buildText and buildSummary assemble. The person
 * must be set before either builder runs, and the farm and source only where the chosen branch
 * needs them. The parts list supplies reward text and per-part descriptions. Equality uses kind,
 * count, level, time, date and type.
 */
package com.branelia.fruit.model;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.util.DateUtils;
import com.branelia.fruit.util.TextFormatter;
import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class Notice implements Serializable {
   /**
    * The constructor sets this to true, and markRead is the only method here that changes it,
    * setting it to false.
    */
   private boolean read;
   private byte type;
   private int count;
   private short kind;
   private String text;
   private Date date;
   private List parts;
   private int level;
   private long time;
   /**
    * The three transient references are skipped by Java serialization, so a deserialized Notice
    * has null source, farm and person until they are set again.
    */
   private transient ItemTemplate source;
   private transient Skill farm;
   private transient UserInfo person;

   public Notice() {
      this.read = true;
   }

   /**
    * Joins, in list order, the text of every part whose kind is 7. It returns an empty string when
    * no part matches, and parts must be non-null.
    */
   private String collectText() {
      StringBuilder bundle = new StringBuilder();
      Iterator iterator = this.parts.iterator();

      while(iterator.hasNext()) {
         ListEntry part = (ListEntry)iterator.next();
         if (part.getKind() == 7) {
            bundle.append(part.getText());
         }
      }

      return bundle.toString();
   }

   /**
    * Types 2 and 4 give category 2, types 3 and 5 give category 3, and every other type gives 1.
    * For example, type 4 maps to 2.
    */
   public final byte getCategory() {
      byte category;
      switch (this.type) {
         case 2:
         case 4:
            category = 2;
            break;
         case 3:
         case 5:
            category = 3;
            break;
         default:
            category = 1;
      }

      return category;
   }

   public final void setType(byte type) {
      this.type = type;
   }

   public final void setCount(int count) {
      this.count = count;
   }

   public final void setTime(long time) {
      this.time = time;
   }

   public final void setFarm(Skill farm) {
      this.farm = farm;
   }

   public final void setPerson(UserInfo person) {
      this.person = person;
   }

   public final void setSource(ItemTemplate source) {
      this.source = source;
   }

   public final void setText(String text) {
      this.text = text;
   }

   public final void setDate(Date date) {
      this.date = date;
   }

   public final void setParts(List parts) {
      this.parts = parts;
   }

   public final void setKind(short kind) {
      this.kind = kind;
   }

   /**
    * Types 2 and 3 give direction 2, and every other type gives 3, because the listed cases 4, 5,
    * 8 and 9 return the same value as the default.
    */
   public final byte getDirection() {
      byte direction;
      switch (this.type) {
         case 2:
         case 3:
            direction = 2;
            break;
         case 4:
         case 5:
         case 8:
         case 9:
            direction = 3;
            break;
         default:
            direction = 3;
      }

      return direction;
   }

   public final void setLevel(int level) {
      this.level = level;
   }

   public final byte getType() {
      return this.type;
   }

   public final int getCount() {
      return this.count;
   }

   public final short getKind() {
      return this.kind;
   }

   /**
    * Compares kind, count, level, time, date and type. Text, parts, the read flag and the
    * transient references are ignored.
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
         Notice notice = (Notice)other;
         if (this.kind != notice.kind) {
            same = false;
         } else if (this.count != notice.count) {
            same = false;
         } else if (this.level != notice.level) {
            same = false;
         } else if (this.time != notice.time) {
            same = false;
         } else {
            // Compares dates null-safely: two null dates count as equal, and a null date never
            // equals a set one.
            if (this.date == null) {
               if (notice.date != null) {
                  return false;
               }
            } else if (!this.date.equals(notice.date)) {
               return false;
            }

            same = this.type == notice.type;
         }
      }

      return same;
   }

   public final String getText() {
      return this.text;
   }

   public final List getParts() {
      return this.parts;
   }

   public final ItemTemplate getSource() {
      return this.source;
   }

   @Override
   public final int hashCode() {
      // Mixes the same six fields that equals compares, so equal notices get equal hashes.
      int result = 1;
      result = 31 * result + this.kind;
      result = 31 * result + this.count;
      result = 31 * result + this.level;
      // Folds the 64-bit time into 32 bits by XORing its high and low halves before mixing it in.
      result = 31 * result + (int)(this.time ^ this.time >>> 32);
      result = 31 * result + (null == this.date ? 0 : this.date.hashCode());
      result = 31 * result + this.type;
      return result;
   }

   public final Skill getFarm() {
      return this.farm;
   }

   public final UserInfo getPerson() {
      return this.person;
   }

   public final void markRead() {
      this.read = false;
   }

   /**
    * Starts with a time-ago phrase built from the date in whole seconds, then appends "前，". For
    * example, a date of 1,700,000,000,000 ms is passed as 1,700,000,000. The date must be
    * non-null. Types 8, 12 and 13 have fixed sentences, and every other type goes through the
    * label, name and action branches below.
    */
   public final String buildText() {
      StringBuilder bundle = new StringBuilder();
      String clause1 = DateUtils.formatTimeAgo((int)(this.date.getTime() / 1000L));
      bundle.append(clause1).append("前，");
      String name;
      if (this.type == 8) {
         name = TextFormatter.colorText(this.person.getNickname(), "red");
         bundle.append(name);
         bundle.append("添加我为好友，快添加TA吧！");
      } else if (this.type == 12) {
         name = TextFormatter.colorText(this.person.getNickname(), "red");
         // Appends the text of every kind-7 part as the reward.
         bundle.append("我邀请").append(name).append("成功,获得奖励").append(this.collectText());
      } else if (this.type == 13) {
         bundle.append("我绑定成功获得奖励").append(this.collectText());
      } else {
         // The actor is labelled "好友" when GameData.isUnlocked accepts the person, otherwise
         // "陌生人".
         if (GameData.isUnlocked(this.person)) {
            name = "好友";
         } else {
            name = "陌生人";
         }

         bundle.append(name);
         // A female (gender 1) is shown in red and a male in blue.
         if (this.person.getGender() == 1) {
            name = TextFormatter.colorText(this.person.getNickname(), "red");
         } else {
            name = TextFormatter.colorText(this.person.getNickname(), "blue");
         }

         bundle.append(name);
         String clause;
         // Both checks derive from type. Type 2 has direction 2 and category 2, so the farm branch
         // runs. Type 3 has direction 2 and category 3, so the source branch runs.
         if (this.getDirection() == 2) {
            if (this.getCategory() == 2 && null != this.farm) {
               clause = TextFormatter.colorText(this.farm.getName(), "#E86E01");
               bundle.append("来我的农场").append(clause);
               Iterator partIterator;
               ListEntry part;
               // For kind 2001, the pet phrase is appended once for each part of kind 4 with a
               // positive value, so two such parts append it twice.
               if (this.kind == 2001) {
                  partIterator = this.parts.iterator();

                  while(partIterator.hasNext()) {
                     part = (ListEntry)partIterator.next();
                     if (part.getKind() == 4 && part.getValue() > 0L) {
                        bundle.append("被宠物抓住了");
                     }
                  }
               }
            }

            if (this.getCategory() == 3 && null != this.source) {
               clause = TextFormatter.colorText(this.source.getDisplayName(), "#E86E01");
               bundle.append("来我的农场使用").append(clause);
            }
         }

         // Type 4 reaches the farm clause here and type 5 the source clause. A type such as 9 has
         // direction 3 but category 1, so its text ends after the nickname.
         if (this.getDirection() == 3) {
            if (this.getCategory() == 2 && null != this.farm) {
               clause = TextFormatter.colorText(this.farm.getName(), "#E86E01");
               bundle.append("对我").append(clause);
            }

            if (this.getCategory() == 3 && null != this.source) {
               clause = TextFormatter.colorText(this.source.getDisplayName(), "#E86E01");
               bundle.append("对我使用").append(clause);
            }
         }
      }

      return bundle.toString();
   }

   /**
    * Type 8 gets a friend-request line that varies with GameData.isUnlocked. Any other type gets
    * either the farm's tip text or a use-item sentence. Every type then gets one extra line for
    * each part description.
    */
   public final String buildSummary() {
      StringBuilder bundle = new StringBuilder();
      String clause;
      if (this.type == 8) {
         clause = TextFormatter.colorText(this.person.getNickname(), "red");
         bundle.append(clause);
         if (GameData.isUnlocked(this.person)) {
            bundle.append("添加我为好友，快去看看吧！");
         } else {
            bundle.append("添加我为好友，快添加TA吧！");
         }
      } else {
         Iterator partIterator;
         if (this.getCategory() == 2 && null != this.farm) {
            clause = this.farm.getTip();
            // The farm tip is a template, and its "<target>" placeholder is replaced by the red
            // nickname before the parts are applied.
            clause = clause.replace("<target>", TextFormatter.colorText(this.person.getNickname(), "red"));

            ListEntry part;
            // The loop's update step passes the clause through each part's replaceTarget in list
            // order, so each part edits the result of the previous one.
            for(partIterator = this.parts.iterator(); partIterator.hasNext(); clause = part.replaceTarget(clause)) {
               part = (ListEntry)partIterator.next();
            }

            bundle.append(clause);
         }

         if (this.getCategory() == 3 && null != this.source) {
            clause = TextFormatter.colorText(this.person.getNickname(), "red");
            bundle.append(clause);
            // Direction 2 here means type 3 and uses the "came to my farm and used" wording. Type
            // 5 falls to "used on me".
            if (this.getDirection() == 2) {
               bundle.append("来我的农场使用");
            } else {
               bundle.append("对我使用");
            }

            bundle.append(TextFormatter.colorText(this.source.getDisplayName(), "blue"));
         }
      }

      // Runs for every type, type 8 included, so parts must be non-null even for friend requests.
      Iterator partIterator = this.parts.iterator();

      while(partIterator.hasNext()) {
         ListEntry part = (ListEntry)partIterator.next();
         clause = part.describe(this.person.getNickname());
         // A null or whitespace-only description is skipped, so no empty "<br/>" line is added.
         boolean blank = null == clause || clause.trim().length() == 0;
         if (!blank) {
            bundle.append("<br/>").append(clause);
         }
      }

      return bundle.toString();
   }
}

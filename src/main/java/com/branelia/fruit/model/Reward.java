/*
 * Carries the bonuses a player receives, several numeric amounts plus a title and a list of
 * PlantInstance items, and turns them into display text. buildDescription writes the title in
 * bold, then one tagged signed value per non-zero bonus, then an items section. The experience
 * figure it shows comes from computeTotalExp, which adds per-level amounts read from a cached
 * table. buildItemList renders every item with its count, without filtering.
 */
package com.branelia.fruit.model;

import com.branelia.fruit.exception.GameException;

import java.util.Iterator;
import java.util.List;

public final class Reward {
   private byte levelBonus;
   private byte farmerBonus;
   private byte plotBonus;
   private int expBonus;
   private int moneyBonus;
   private int rmbBonus;
   private int regardsBonus;
   private int fameBonus;
   private String title;
   private List items;

   private static String formatSigned(int value) {
      // Positive values get a plus sign, zero becomes an empty string and negatives keep their
      // minus, e.g. 5 gives +5 and -3 gives -3.
      return value > 0?"+" + value:(value == 0?"":"" + value);
   }

   public final byte getLevelBonus() {
      return this.levelBonus;
   }

   public final void setLevelBonus(byte levelBonus) {
      this.levelBonus = levelBonus;
   }

   public final void setExpBonus(int expBonus) {
      this.expBonus = expBonus;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final void setItems(List items) {
      this.items = items;
   }

   public final int getExpBonus() {
      return this.expBonus;
   }

   public final void setFarmerBonus(byte farmerBonus) {
      this.farmerBonus = farmerBonus;
   }

   public final void setMoneyBonus(int moneyBonus) {
      this.moneyBonus = moneyBonus;
   }

   // Adds the experience of each level gained below the player's current level
   public final int computeTotalExp() {
      int total;
      if(this.levelBonus == 0) {
         total = this.expBonus;
      } else {
         total = this.expBonus;

         try {
            // Runs for step 1 up to levelBonus, so a negative bonus adds nothing; with player
            // level 10 and bonus 2 the rows for levels 9 and 8 are added to expBonus.
            for(int step = 1; (byte)step <= this.levelBonus; ++step) {
               short previousLevel = (short)(com.branelia.fruit.cache.GameData.player.getLevel() - (byte)step);
               // The table row is fetched with the level as a Byte key and read as a Tally.
               total += ((Tally)com.branelia.fruit.cache.CacheManager.userTableCache.getRow(Byte.valueOf((byte)previousLevel))).getValue();
            }
         } catch (GameException e) {
            // A lookup failure ends the loop early and keeps the sum collected so far.
            ;
         }
      }

      return total;
   }

   public final void setPlotBonus(byte plotBonus) {
      this.plotBonus = plotBonus;
   }

   public final void setRmbBonus(int rmbBonus) {
      this.rmbBonus = rmbBonus;
   }

   public final int getMoneyBonus() {
      return this.moneyBonus;
   }

   public final void setRegardsBonus(int regardsBonus) {
      this.regardsBonus = regardsBonus;
   }

   public final int getRmbBonus() {
      return this.rmbBonus;
   }

   public final void setFameBonus(int fameBonus) {
      this.fameBonus = fameBonus;
   }

   public final byte getFarmerBonus() {
      return this.farmerBonus;
   }

   public final byte getPlotBonus() {
      return this.plotBonus;
   }

   public final List getItems() {
      return this.items;
   }

   public final String getTitle() {
      return this.title;
   }

   public final int getRegardsBonus() {
      return this.regardsBonus;
   }

   public final boolean hasNegativeBonus() {
      // Only experience, money, regards and fame are checked; rmb, level, farmer and plot bonuses
      // are not.
      return this.expBonus < 0 || this.moneyBonus < 0 || this.regardsBonus < 0 || this.fameBonus < 0;
   }

   public final String buildDescription() {
      StringBuilder builder = new StringBuilder();
      StringBuilder itemsText = new StringBuilder("<br/>\u83b7\u5f97\u7269\u54c1\uff1a");
      String currentTitle = this.title;
      boolean blankTitle;
      // A null or whitespace-only title is left out of the text.
      if(currentTitle == null || currentTitle.trim().length() == 0) {
         blankTitle = true;
      } else {
         blankTitle = false;
      }

      if(!blankTitle) {
         builder.append("<b>" + this.title + "</b><br/>");
      }

      if(this.levelBonus != 0) {
         builder.append("#lv#").append(formatSigned(this.levelBonus) + " ");
      }

      if(this.expBonus != 0) {
         // Shows the full experience including per-level amounts, not just expBonus.
         builder.append("#exp#").append(formatSigned(this.computeTotalExp()) + " ");
      }

      if(this.moneyBonus != 0) {
         builder.append("#money#").append(formatSigned(this.moneyBonus) + " ");
      }

      if(this.rmbBonus != 0) {
         builder.append("#rmb#").append(formatSigned(this.rmbBonus) + " ");
      }

      if(this.regardsBonus != 0) {
         builder.append("#regards#").append(formatSigned(this.regardsBonus) + " ");
      }

      if(this.farmerBonus != 0) {
         builder.append("\u53ef\u7528\u519c\u592b\u6570").append(formatSigned(this.farmerBonus) + " ");
      }

      if(this.items != null && this.items.size() > 0) {
         for(Object entry : this.items) {
            PlantInstance item = (PlantInstance)entry;
            // Only items with grade 0 and a positive count are listed here, with the count passed
            // through Math.abs.
            if(item.getGrade() == 0 && item.getCount() > 0) {
               itemsText.append("<br/>#" + item.getTemplate().getDescription() + "#" + item.getTemplate().getName() + "X" + Math.abs(item.getCount()));
            }
         }
      }

      // Only append the items section when at least one item was listed after the heading
      if(itemsText.length() > 10) {
         // The heading alone is ten characters long, which is why the check above is a strict
         // greater-than.
         builder.append(itemsText);
      }

      return builder.toString();
   }

   public final String buildItemList() {
      StringBuffer buffer = new StringBuffer();
      // Needs items to be non-null; unlike buildDescription, every item is listed whatever its
      // grade or count.
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         PlantInstance item = (PlantInstance)iterator.next();
         buffer.append("#" + item.getTemplate().getDescription() + "#" + "&nbsp;&nbsp;&nbsp;X" + item.getCount() + "<br>");
      }

      return buffer.toString();
   }
}

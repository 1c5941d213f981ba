package com.branelia.fruit.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the STAND-IN game server (see GameServer): the data tables that ship with the client
 * (src/main/assets), read with the client's own column order so that the stand-in's ids, prices
 * and times agree with what the client resolves. A missing table leaves a small default, so the
 * server still answers.
 */
final class Tables {
   /** seed rows: {seed item id, fruit item id, grow s, harvestCount, yield, price, stages} */
   final List seeds = new ArrayList();
   final List itemIds = new ArrayList();
   final Map itemPrice = new HashMap();
   final Map itemGrow = new HashMap();
   final Map itemType = new HashMap();
   /** what the client shows an item sells for (prop_item's levelCap) */
   final Map itemSell = new HashMap();
   /** event seeds: seed id -> the (item, count) pairs that it is exchanged for */
   final Map recipes = new HashMap();
   /** the first event seed, an invitation's gift */
   int gift;
   /** building rows: {id, price, type, unlock level, then five (material item, count) pairs, effect} */
   final List buildings = new ArrayList();
   /** product rows: {building id, product item id, cost, seconds, then five (material, count) pairs} */
   final List products = new ArrayList();
   /** medal rows: {id, count to reach, 1: only on another's crop, then the actions counted} */
   final List medals = new ArrayList();
   /** quest rows: as medal rows */
   final List quests = new ArrayList();
   /** quest reward rows: {quest id, kind (1 money, 2 exp, 3 regards, 7 item), amount, item id} */
   final List questRewards = new ArrayList();
   /** skill rows: {id, unlock cost, level, the item it uses} */
   final List skills = new ArrayList();
   final List sites = new ArrayList();
   /** level rows: {level, the exp that level needs} */
   final List levels = new ArrayList();

   Tables(File dir) {
      for (String[] r : read(dir, "prop_seed.csv")) {
         seeds.add(new int[] {num(r, 0), num(r, 1), Math.max(1, num(r, 5)), num(r, 6), Math.max(1, num(r, 7)),
               num(r, 8), Math.max(1, num(r, 4))});
      }
      for (String[] r : read(dir, "prop_item.csv")) {
         itemIds.add(Integer.valueOf(num(r, 0)));
         itemPrice.put(Integer.valueOf(num(r, 0)), Integer.valueOf(num(r, 2)));
         itemGrow.put(Integer.valueOf(num(r, 0)), Integer.valueOf(num(r, 7)));
         itemType.put(Integer.valueOf(num(r, 0)), Integer.valueOf(num(r, 8)));
         itemSell.put(Integer.valueOf(num(r, 0)), Integer.valueOf(num(r, 3)));
      }
      for (String[] r : read(dir, "prop_building.csv")) {
         buildings.add(new int[] {num(r, 0), num(r, 2), num(r, 5), num(r, 21), num(r, 11), num(r, 12), num(r, 13),
               num(r, 14), num(r, 15), num(r, 16), num(r, 17), num(r, 18), num(r, 19), num(r, 20), num(r, 7)});
      }
      for (String[] r : read(dir, "building_product.csv")) {
         products.add(new int[] {num(r, 0), num(r, 1), num(r, 2), Math.max(1, num(r, 3)), num(r, 5), num(r, 6),
               num(r, 7), num(r, 8), num(r, 9), num(r, 10), num(r, 11), num(r, 12), num(r, 13), num(r, 14)});
      }
      for (String[] r : read(dir, "event_seed.csv")) {
         recipes.put(Integer.valueOf(num(r, 0)), new int[] {num(r, 5), num(r, 6), num(r, 7), num(r, 8), num(r, 9), num(r, 10)});
         gift = gift == 0 ? num(r, 0) : gift;
      }
      // a medal's count is the number in its requirement text; a quest's is its count column
      for (String[] r : read(dir, "prop_medal.csv")) {
         medals.add(rule(dir, num(r, 0), Integer.parseInt("0" + r[4].replaceAll("[^0-9]", "")), r[4]));
      }
      for (String[] r : read(dir, "prop_quest.csv")) {
         quests.add(rule(dir, num(r, 0), num(r, 10), r[5] + r[7]));
      }
      for (String[] r : read(dir, "quest_effect.csv")) {
         questRewards.add(new int[] {num(r, 0), num(r, 1), num(r, 2), num(r, 3)});
      }
      for (String[] r : read(dir, "skill.csv")) {
         skills.add(new int[] {num(r, 0), num(r, 2), num(r, 7), num(r, 11)});
      }
      for (String[] r : read(dir, "prop_site.csv")) {
         sites.add(Integer.valueOf(num(r, 0)));
      }
      for (String[] r : read(dir, "prop_user.csv")) {
         levels.add(new int[] {num(r, 0), num(r, 1)});
      }
      if (seeds.isEmpty()) {
         seeds.add(new int[] {1, 2, 60, 86400, 10, 5, 3});
      }
      if (sites.isEmpty()) {
         sites.add(Integer.valueOf(1));
      }
   }

   /**
    * A medal's or quest's rule from its text: the actions it names (the skills of skill.csv by
    * name, and 种植, planting: World.PLANT), counted only on another's crop where it says 好友.
    */
   private static int[] rule(File dir, int id, int count, String text) {
      List actions = new ArrayList();
      if (text.indexOf("种植") >= 0) {
         actions.add(Integer.valueOf(World.PLANT));
      }
      for (String[] r : read(dir, "skill.csv")) {
         if (r[1].length() > 0 && text.indexOf(r[1]) >= 0) {
            actions.add(Integer.valueOf(num(r, 0)));
         }
      }
      int[] row = new int[3 + actions.size()];
      row[0] = id;
      row[1] = count;
      row[2] = text.indexOf("好友") >= 0 ? 1 : 0;
      for (int i = 0; i < actions.size(); i++) {
         row[3 + i] = ((Integer) actions.get(i)).intValue();
      }
      return row;
   }

   int[] seed(int seedId) {
      for (Object o : seeds) {
         if (((int[]) o)[0] == seedId) {
            return (int[]) o;
         }
      }
      return null;
   }

   int[] building(int id) {
      for (Object o : buildings) {
         if (((int[]) o)[0] == id) {
            return (int[]) o;
         }
      }
      return null;
   }

   /** The product row of the building, or any row of that product. */
   int[] product(int building, int itemId) {
      int[] any = null;
      for (Object o : products) {
         int[] row = (int[]) o;
         if (row[1] == itemId && row[0] == building) {
            return row;
         }
         any = row[1] == itemId ? row : any;
      }
      return any;
   }

   int skillCost(int id) {
      for (Object o : skills) {
         if (((int[]) o)[0] == id) {
            return ((int[]) o)[1];
         }
      }
      return -1;
   }

   /** An item's price is its prop_item price; a fruit without one sells by its seed's price. */
   int price(int itemId) {
      Integer price = (Integer) itemPrice.get(Integer.valueOf(itemId));
      if (price != null && price.intValue() > 0) {
         return price.intValue();
      }
      for (Object o : seeds) {
         int[] s = (int[]) o;
         if (s[0] == itemId || s[1] == itemId) {
            return Math.max(2, s[5]);
         }
      }
      return 10;
   }

   /** An item sells for the price the client shows (levelCap), else for half its price. */
   int sellPrice(int itemId) {
      Integer sell = (Integer) itemSell.get(Integer.valueOf(itemId));
      return sell != null && sell.intValue() > 0 ? sell.intValue() : Math.max(1, price(itemId) / 2);
   }

   /** prop_user: the highest level, past which no experience leads (without the table, the client's byte). */
   int topLevel() {
      int top = levels.isEmpty() ? Byte.MAX_VALUE : 1;
      for (Object o : levels) {
         top = Math.max(top, ((int[]) o)[0]);
      }
      return top;
   }

   /** prop_user: a level's levelUpExp is the experience that level needs (100 a level without the table). */
   int levelUpExp(int level) {
      for (Object o : levels) {
         int[] r = (int[]) o;
         if (r[0] == level) {
            return r[1];
         }
      }
      return 100;
   }

   private static int num(String[] row, int i) {
      try {
         return i < row.length ? Integer.parseInt(row[i].trim()) : 0;
      } catch (NumberFormatException e) {
         return 0;
      }
   }

   /** Comma-separated rows after the header line, as TextFormatter.nextToken splits them. */
   private static List<String[]> read(File dir, String name) {
      List<String[]> rows = new ArrayList<String[]>();
      File f = new File(dir, name);
      if (!f.isFile()) {
         return rows;
      }
      try {
         List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
         for (int i = 1; i < lines.size(); i++) {
            if (lines.get(i).trim().length() > 0) {
               rows.add(lines.get(i).split(",", -1));
            }
         }
      } catch (Exception e) {
         // an unreadable table counts as missing
      }
      return rows;
   }
}

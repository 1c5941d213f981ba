package com.branelia.fruit.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Part of the STAND-IN game server (see GameServer): its in-memory state: players, the crops on
 * the world's plots, and what each player owns. Every change stamps the changed thing with a new
 * version from one clock, so that a delta snapshot can send what changed since the version the
 * client holds. Times are seconds. Callers hold the World's lock (GameServer.handle is
 * synchronized on it).
 */
final class World {
   /** A refused request: its status code (errcode.csv) and the payload sent with it. */
   static final class Refused extends RuntimeException {
      final int code;
      final byte[] detail;

      Refused(int code) {
         this(code, new byte[0]);
      }

      Refused(int code, byte[] detail) {
         super("refused " + code);
         this.code = code;
         this.detail = detail;
      }
   }

   /** A reward record (SUM): bonuses and up to five item entries {instance, item, count}. */
   static final class Reward {
      int exp;
      int money;
      /** regards (关注度), which the client adds to the player's */
      int regards;
      /** farmers gained (the total), and farmers set free (the ones left to work) */
      int farmers;
      int free;
      /** levels the experience crossed (the summary's level bonus) */
      int levels;
      final List items = new ArrayList();
   }

   static final class Item {
      long id;
      int item;
      int count;
      int state;
      int time;
      int ver;
      boolean gone;
   }

   static final class House {
      long key;
      int owner;
      int type;
      int building;
      long tile;
      /** what the house makes (a product item id, 0: idle) and when it is done (s) */
      int occupant;
      int done;
      int level = 1;
      final int[] slotItem = new int[9];
      /** the day each decoration was last cleaned; one not cleaned today is dirty (state 1) */
      final int[] slotState = new int[9];
      final long[] slotTime = new long[9];
      int ver;
      boolean gone;
   }

   /** A plot on the map; planted when seed != 0. */
   static final class Crop {
      long plantId;
      long cell;
      int kind;
      int owner;
      int seed;
      /** the seed of the last planting, which its growth record keeps naming once the plot is freed */
      int sown;
      int fruit;
      long growthId;
      int plantedAt;
      int boost;
      int grow;
      int yield;
      int left;
      int stages;
      int stolen;
      int pickExp;
      int pickMoney;
      long flags;
      boolean pickup;
      int takenDay;
      final List stealers = new ArrayList();
      int ver;
      boolean gone;
   }

   /** A logged thing: message (records), notice (notices), medal, quest, skill, meet, track line. */
   static final class Entry {
      int kind;
      int id;
      int from;
      int to;
      int time;
      int value;
      String text = "";
      /** a meet's two cells: where the one who came (from) and the one who was there (to) stood */
      long cell;
      long cell2;
      /** a notice's gift: an item id (a part of kind 7) */
      int gift;
      int ver;
      boolean gone;
   }

   static final class Player {
      int id;
      String password;
      String nick;
      String motto = "";
      String label = "";
      String phone = "";
      String email = "";
      final short[] slots = new short[6];
      /** sex, status, province, city, home province, home city, blood type (CharacterInfoPacket) */
      final byte[] traits = new byte[7];
      /** yyyyMMdd, 0: not given */
      int birthday;
      int exp;
      int coins = 500;
      int farmers = 3;
      int level = 1;
      /** the experience the level needs (prop_user.csv); exp counts within the level */
      int levelUpExp;
      /** the avatar's version: the second the picture was picked at (0: the default picture) */
      int avatar;
      int regards;
      int registered;
      int lastLogin;
      long cell;
      int cellTime;
      int dailyDay;
      int verifyCode;
      int ver;
      int last;
      final List friends = new ArrayList();
      final List items = new ArrayList();
      final List houses = new ArrayList();
      final List messages = new ArrayList();
      final List notices = new ArrayList();
      final List medals = new ArrayList();
      final List quests = new ArrayList();
      final List skills = new ArrayList();
      final List meets = new ArrayList();
      final List track = new ArrayList();
      final Map harvested = new HashMap();
      /** how often the player did each action (World.did), and how often on another's crop */
      final Map done = new HashMap();
      final Map helped = new HashMap();
      final Map stolenFrom = new HashMap();
      final Map cooldowns = new HashMap();
   }

   final Tables tables;
   final Map players = new HashMap();
   final Map crops = new HashMap();
   private int clock = 1;
   private int nextUser = 10000;
   private long nextId = 1000;

   World(Tables tables) {
      this.tables = tables;
      // user 10000 is the game's service account, whose profile the client reads by that id
      Player service = register();
      service.nick = "游戏客服";
      service.traits[1] = 1;
   }

   /** Seconds the world's clock runs ahead of this machine's (GameServer.later). */
   static int later;

   static int now() {
      return (int) (System.currentTimeMillis() / 1000L) + later;
   }

   static int today() {
      return now() / 86400;
   }

   long newId() {
      return ++nextId;
   }

   /** Stamps a change on the player: the heartbeat reports it and the next delta carries it. */
   int touch(Player p) {
      p.last = ++clock;
      return clock;
   }

   Player player(int id) {
      Player p = (Player) players.get(Integer.valueOf(id));
      if (p == null) {
         throw new Refused(2);
      }
      return p;
   }

   Player register() {
      Player p = new Player();
      p.id = nextUser++;
      p.password = Long.toString(Math.abs(new java.util.Random().nextLong() % 100000000L), 36);
      p.nick = "农夫" + p.id;
      p.registered = now();
      p.levelUpExp = tables.levelUpExp(p.level);
      p.ver = touch(p);
      players.put(Integer.valueOf(p.id), p);
      // a new farmer starts with a few of the first seed and every quest of the table
      int[] seed = (int[]) tables.seeds.get(0);
      addItem(p, seed[0], 5);
      for (int i = 0; i < tables.quests.size() && i < 3; i++) {
         Entry q = entry(p, p.quests, 0);
         q.id = ((int[]) tables.quests.get(i))[0];
      }
      return p;
   }

   Entry entry(Player p, List list, int kind) {
      Entry e = new Entry();
      e.kind = kind;
      e.time = now();
      e.ver = touch(p);
      list.add(e);
      return e;
   }

   /**
    * The player stands on cell now (a request that says where). Each other player seen in the last
    * hour within about a kilometre (8 cells) is met, once a day a pair: both get the meet (kind 0:
    * not yet rewarded), the player as the one who came.
    */
   void at(Player p, long cell) {
      p.cell = cell;
      p.cellTime = now();
      for (Iterator it = players.values().iterator(); it.hasNext();) {
         Player q = (Player) it.next();
         long dx = (q.cell >> 32) - (cell >> 32);
         long dy = (int) q.cell - (int) cell;
         boolean apart = q == p || q.cell == 0 || now() - q.cellTime >= 3600 || dx * dx + dy * dy > 64;
         for (int i = 0; i < p.meets.size() && !apart; i++) {
            Entry e = (Entry) p.meets.get(i);
            // met already today
            apart = (e.from == q.id || e.to == q.id) && e.time / 86400 == today();
         }
         for (int i = 0; !apart && i < 2; i++) {
            Entry e = entry(i == 0 ? p : q, (i == 0 ? p : q).meets, 0);
            e.from = p.id;
            e.to = q.id;
            e.cell = cell;
            e.cell2 = q.cell;
         }
      }
   }

   /** A notice of kind 1 (text) or 2 (a skill, whose id the client looks up in skill.csv); to = 1: the thief was caught. */
   Entry notice(Player to, Player from, int kind, int skill, String text) {
      Entry n = entry(to, to.notices, kind);
      n.from = from.id;
      n.value = skill;
      n.text = text;
      return n;
   }

   /**
    * The level guide a player has reached: UIChecker's step codes are the levels at which the
    * guides open (5, 6, 7, 8, 9, 10, 11, 15), so the step is the highest code at or below the level
    * that the player's play has earned, 0 before the first.
    */
   static int guideStep(int level) {
      int[] codes = {5, 6, 7, 8, 9, 10, 11, 15};
      int step = 0;
      for (int i = 0; i < codes.length && codes[i] <= level; i++) {
         step = codes[i];
      }
      return step;
   }

   /** The action of planting in the quests' and medals' rules (the others are skill ids). */
   static final int PLANT = 1;

   /**
    * The player did an action (PLANT or a skill id) on the crop of owner: each quest whose rule
    * names it counts it, and a medal is given once the player's count of its actions reaches its own
    * (a rule that says 好友 counts them only on another's crop).
    */
   void did(Player p, int action, int owner) {
      tally(p.done, action, 1);
      if (owner != p.id) {
         tally(p.helped, action, 1);
      }
      for (Object o : p.quests) {
         Entry q = (Entry) o;
         for (Object row : tables.quests) {
            int[] rule = (int[]) row;
            if (!q.gone && rule[0] == q.id && names(rule, action) && (rule[2] == 0 || owner != p.id)) {
               q.value++;
               q.ver = touch(p);
            }
         }
      }
      for (Object row : tables.medals) {
         int[] rule = (int[]) row;
         int n = 0;
         for (int i = 3; i < rule.length; i++) {
            Integer count = (Integer) (rule[2] == 0 ? p.done : p.helped).get(Integer.valueOf(rule[i]));
            n += count == null ? 0 : count.intValue();
         }
         if (rule.length > 3 && n >= rule[1]) {
            award(p, rule[0]);
         }
      }
   }

   private static boolean names(int[] rule, int action) {
      for (int i = 3; i < rule.length; i++) {
         if (rule[i] == action) {
            return true;
         }
      }
      return false;
   }

   void award(Player p, int id) {
      for (Object o : p.medals) {
         if (((Entry) o).id == id) {
            return;
         }
      }
      entry(p, p.medals, 0).id = id;
   }

   /** A quest's state for the client: 0 not begun, 1 under way, 2 its count reached (it may be finished). */
   int questState(Entry q) {
      for (Object row : tables.quests) {
         if (((int[]) row)[0] == q.id && q.value >= ((int[]) row)[1]) {
            return 2;
         }
      }
      return q.value > 0 ? 1 : 0;
   }

   /** A track line of kind 1 (planting), 2 (harvest) or 3 (steal), where the player stands. */
   void log(Player p, int kind, int count) {
      Entry e = entry(p, p.track, kind);
      e.value = count;
      e.cell = p.cell;
   }

   // ----- inventory

   /** A decoration (type 3) is placed by its instance id (GameData.findSlot): each is one of its own. */
   private boolean single(int itemId) {
      return Integer.valueOf(3).equals(tables.itemType.get(Integer.valueOf(itemId)));
   }

   Item addItem(Player p, int itemId, int count) {
      boolean single = single(itemId);
      if (single && count > 1) {
         addItem(p, itemId, count - 1);
         count = 1;
      }
      Item it = null;
      for (Object o : p.items) {
         Item i = (Item) o;
         if (!i.gone && i.item == itemId && i.state == 0 && !single) {
            it = i;
         }
      }
      if (it == null) {
         it = new Item();
         it.id = newId();
         it.item = itemId;
         it.time = now();
         p.items.add(it);
      }
      it.count += count;
      it.ver = touch(p);
      return it;
   }

   Item item(Player p, long instanceId) {
      for (Object o : p.items) {
         Item i = (Item) o;
         if (!i.gone && i.id == instanceId) {
            return i;
         }
      }
      throw new Refused(6);
   }

   Item itemOf(Player p, int itemId) {
      for (Object o : p.items) {
         Item i = (Item) o;
         if (!i.gone && i.item == itemId && i.count > 0) {
            return i;
         }
      }
      return null;
   }

   void take(Player p, Item it, int count) {
      if (it.count < count || count <= 0) {
         throw new Refused(6);
      }
      it.count -= count;
      it.gone = it.count == 0;
      it.ver = touch(p);
   }

   /** Applies a reward to the player; a cost (negative money) beyond the purse is refused. */
   void pay(Player p, Reward r) {
      if (p.coins + r.money < 0) {
         throw new Refused(5);
      }
      p.coins += r.money;
      int exp = p.exp;
      p.exp += r.exp;
      p.regards += r.regards;
      int level = p.level;
      // experience counts within the level: passing one takes off what it needed; at the top
      // level it stops at the need, as the client's account bar caps it
      while (p.exp >= p.levelUpExp && p.level < tables.topLevel()) {
         p.exp -= p.levelUpExp;
         p.level++;
         p.levelUpExp = tables.levelUpExp(p.level);
      }
      p.exp = Math.min(p.exp, p.levelUpExp);
      r.levels += p.level - level;
      // the reward carries the change of that value: the client adds back the needs of the levels passed
      r.exp = p.exp - exp;
      p.ver = touch(p);
   }

   Reward gain(Player p, Reward r, int itemId, int count) {
      // decorations come one instance each (addItem)
      boolean single = single(itemId);
      for (int n = single ? count : 1; n > 0; n--) {
         Item it = addItem(p, itemId, single ? 1 : count);
         if (r.items.size() < 5) {
            r.items.add(new long[] {it.id, itemId, single ? 1 : count});
         }
      }
      return r;
   }

   // ----- houses

   House house(Player p, long key) {
      for (Object o : p.houses) {
         House h = (House) o;
         if (!h.gone && h.key == key) {
            return h;
         }
      }
      throw new Refused(11);
   }

   House anyHouse(long key) {
      for (Iterator it = players.values().iterator(); it.hasNext();) {
         Player p = (Player) it.next();
         for (Object o : p.houses) {
            House h = (House) o;
            if (!h.gone && h.key == key) {
               return h;
            }
         }
      }
      throw new Refused(11);
   }

   // ----- crops

   /** Seconds of growth so far; ripe when it reaches grow. */
   static int age(Crop c) {
      return c.boost + now() - c.plantedAt;
   }

   static boolean ripe(Crop c) {
      return c.seed != 0 && age(c) >= c.grow;
   }

   static int stage(Crop c) {
      return c.seed == 0 ? 0 : Math.min(c.stages, age(c) * c.stages / Math.max(1, c.grow));
   }

   /** A plot by plot id or growth id; plots nobody planted yet are made from their cell. */
   Crop crop(long id) {
      Crop c = (Crop) crops.get(Long.valueOf(id));
      if (c != null) {
         return c;
      }
      for (Iterator it = crops.values().iterator(); it.hasNext();) {
         c = (Crop) it.next();
         if (c.seed != 0 && c.growthId == id) {
            return c;
         }
      }
      if (isPlot(id) || isPickup(id)) {
         return plot(id);
      }
      throw new Refused(1);
   }

   /** Every seventh 4-arc-second cell (by a hash of its key) holds a plot. */
   static boolean isPlot(long cell) {
      long h = cell * 0x9E3779B97F4A7C15L;
      return (h >>> 40) % 7 == 0;
   }

   /** About one cell in 28 holds something lying on the map (a tier-1 crop) to pick up. */
   static boolean isPickup(long cell) {
      long h = cell * 0x9E3779B97F4A7C15L;
      return (h >>> 40) % 7 == 1 && ((h >>> 20) & 3) == 0;
   }

   Crop plot(long cell) {
      Crop c = (Crop) crops.get(Long.valueOf(cell));
      if (c == null) {
         c = new Crop();
         c.plantId = cell;
         c.cell = cell;
         c.kind = ((Integer) tables.sites.get((int) ((cell >>> 7) % tables.sites.size()))).intValue();
         c.pickup = isPickup(cell);
      }
      return c;
   }

   List cropsOf(int owner) {
      List list = new ArrayList();
      for (Iterator it = crops.values().iterator(); it.hasNext();) {
         Crop c = (Crop) it.next();
         if (c.owner == owner && c.seed != 0) {
            list.add(c);
         }
      }
      return list;
   }

   void plant(Player p, Crop c, int[] seed) {
      c.owner = p.id;
      c.seed = c.sown = seed[0];
      c.fruit = seed[1];
      c.grow = seed[2];
      c.yield = seed[4];
      c.left = seed[4];
      c.stages = seed[6];
      c.growthId = newId();
      c.plantedAt = now();
      c.boost = 0;
      c.stolen = 0;
      c.flags = 0;
      c.pickExp = 2 + c.grow / 60;
      c.pickMoney = Math.max(1, seed[5]);
      c.stealers.clear();
      c.gone = false;
      c.ver = touch(p);
      crops.put(Long.valueOf(c.plantId), c);
   }

   /** The owner takes what is left; the plot is free again. */
   Reward harvest(Player p, Crop c) {
      if (c.seed == 0 || c.owner != p.id) {
         throw new Refused(9);
      }
      if (!ripe(c)) {
         throw new Refused(8);
      }
      Reward r = pickUp(c, 0);
      r.free = 1;
      if (c.left > 0) {
         gain(p, r, c.fruit, c.left);
         tally(p.harvested, c.fruit, c.left);
      }
      log(p, 2, c.left);
      did(p, 2010, c.owner);
      free(p, c);
      pay(p, r);
      return r;
   }

   /** The experience (mode 0 or 2) and money (0 or 1) a ripe plot holds for whoever picks them. */
   Reward pickUp(Crop c, int mode) {
      Reward r = new Reward();
      if (ripe(c) && mode != 1) {
         r.exp = c.pickExp;
         c.pickExp = 0;
      }
      if (ripe(c) && mode != 2) {
         r.money = c.pickMoney;
         c.pickMoney = 0;
      }
      return r;
   }

   void free(Player p, Crop c) {
      c.seed = 0;
      c.gone = true;
      c.ver = touch(p);
   }

   /** A visitor takes a fifth of the yield, once per crop, and never below half of it. */
   Reward steal(Player p, Crop c) {
      if (c.seed == 0 || !ripe(c)) {
         throw new Refused(8);
      }
      if (c.owner == p.id) {
         throw new Refused(13);
      }
      int take = Math.min(Math.max(1, c.yield / 5), c.left - c.yield / 2);
      if (take <= 0 || c.stealers.contains(Integer.valueOf(p.id))) {
         throw new Refused(9);
      }
      Player owner = player(c.owner);
      if (owner.slots[2] != 0) {
         // the owner's guard (slot 2) catches the thief: no fruit, a fine, and the crop counts as tried
         c.stealers.add(Integer.valueOf(p.id));
         Reward fine = new Reward();
         fine.money = -Math.min(p.coins, 10);
         notice(owner, p, 2, 2001, p.nick + " 被你的看守抓住了").to = 1;
         pay(p, fine);
         return fine;
      }
      c.left -= take;
      c.stolen += take;
      c.stealers.add(Integer.valueOf(p.id));
      c.ver = touch(owner);
      Reward r = new Reward();
      r.exp = 1;
      gain(p, r, c.fruit, take);
      tally(owner.stolenFrom, c.fruit, take);
      log(p, 3, take);
      did(p, 2001, c.owner);
      notice(owner, p, 2, 2001, p.nick + " 摘走了你的果实 x" + take);
      pay(p, r);
      return r;
   }

   static void tally(Map map, int key, int count) {
      Integer old = (Integer) map.get(Integer.valueOf(key));
      map.put(Integer.valueOf(key), Integer.valueOf(count + (old == null ? 0 : old.intValue())));
   }

   /** Cells are (lon*3600/4) << 32 | (lat*3600/4); a box in E6 degrees maps to cell bounds. */
   static int cellOf(int e6) {
      return (int) ((long) e6 * 9L / 10000L);
   }

   static boolean inBox(long cell, int minLon, int maxLon, int minLat, int maxLat) {
      int lon = (int) (cell >> 32);
      int lat = (int) cell;
      return lon >= cellOf(Math.min(minLon, maxLon)) && lon <= cellOf(Math.max(minLon, maxLon))
            && lat >= cellOf(Math.min(minLat, maxLat)) && lat <= cellOf(Math.max(minLat, maxLat));
   }

   /** Plots and pickups in the box, planted plots first, at most 60 (a wide box is sampled). */
   List plotsIn(int minLon, int maxLon, int minLat, int maxLat) {
      List list = new ArrayList();
      for (Iterator it = crops.values().iterator(); it.hasNext();) {
         Crop c = (Crop) it.next();
         if (c.seed != 0 && inBox(c.cell, minLon, maxLon, minLat, maxLat)) {
            list.add(c);
         }
      }
      int x0 = cellOf(Math.min(minLon, maxLon));
      int x1 = cellOf(Math.max(minLon, maxLon));
      int y0 = cellOf(Math.min(minLat, maxLat));
      int y1 = cellOf(Math.max(minLat, maxLat));
      int step = Math.max(1, Math.max(x1 - x0, y1 - y0) / 24);
      List free = new ArrayList();
      for (long x = x0; x <= x1; x += step) {
         for (long y = y0; y <= y1; y += step) {
            long cell = (x << 32) | (y & 0xffffffffL);
            Crop c = (Crop) crops.get(Long.valueOf(cell));
            if (isPlot(cell) && (c == null || c.seed == 0) || isPickup(cell) && (c == null || c.takenDay != today())) {
               free.add(plot(cell));
            }
         }
      }
      // the free plots nearest the box's middle (where the player stands) are the ones kept
      Collections.sort(free, new ByDistance((x0 + x1) / 2, (y0 + y1) / 2));
      list.addAll(free.subList(0, Math.max(0, Math.min(free.size(), 60 - list.size()))));
      return list;
   }

   private static final class ByDistance implements Comparator {
      private final long x;
      private final long y;

      ByDistance(long x, long y) {
         this.x = x;
         this.y = y;
      }

      public int compare(Object a, Object b) {
         return Long.compare(distance(((Crop) a).cell), distance(((Crop) b).cell));
      }

      private long distance(long cell) {
         long dx = (cell >> 32) - x;
         long dy = (int) cell - y;
         return dx * dx + dy * dy;
      }
   }
}

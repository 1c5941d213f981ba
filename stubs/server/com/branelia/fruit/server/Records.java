package com.branelia.fruit.server;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Part of the STAND-IN game server (see GameServer): the records of its replies, each in the
 * layout of the client's protocol/ClassFileReader reader named beside it, and the full or delta
 * snapshot (readSnapshot).
 */
final class Records {
   private Records() {
   }

   /** readSummaryRecord: 119 bytes, at most five items. */
   static void sum(Wire.Out o, World.Reward r) {
      o.i8(r.levels).i32(r.exp).i32(r.money).i32(0).i8(r.farmers).i8(r.free).i32(r.regards).i32(0);
      int n = Math.min(5, r.items.size());
      o.i8(n);
      for (int i = 0; i < n; i++) {
         long[] it = (long[]) r.items.get(i);
         o.i64(it[0]).i16((int) it[1]).i32((int) it[2]).i8(0).i32(World.now());
      }
      o.raw(new byte[(5 - n) * 19]);
   }

   /** readMission: a crop's growth, 69 bytes; bonus and limit are the money and experience to pick up. */
   static void seg(Wire.Out o, World.Crop c) {
      o.i64(c.growthId).i64(c.plantedAt).i32(c.stages).i64(c.plantId).i16(c.sown).i16(c.fruit).i32(c.plantedAt)
            .i8(0).i64(c.flags | (World.ripe(c) && c.left > c.yield / 2 ? 1L << 63 : 0)).i32(c.grow).i32(c.boost).i32(c.left).i32(c.yield)
            .i32(World.ripe(c) ? c.pickMoney : 0).i32(World.ripe(c) ? c.pickExp : 0);
   }

   /**
    * readCrop: a plot, 29 bytes; tier 0 a garden site (free when count is 0), tier 1 a
    * pickup; expireTime is the site's end of life (s): the world's sites last, so always a week on.
    */
   static void crop(Wire.Out o, World.Crop c) {
      boolean planted = c.seed != 0;
      o.i64(c.plantId).i64(c.cell).i16(c.kind).i8(0).i32((World.today() + 8) * 86400)
            .i8(World.stage(c)).i8(!planted && c.pickup ? 1 : 0).i32(planted ? c.owner : 0);
   }

   /** readUserBuilding: a house, 128 bytes; flags = the product made, rank = when it is done. */
   static void house(Wire.Out o, World.House h) {
      o.i64(h.key).i32(h.owner).i8(h.type).i16(h.building).i64(h.tile).i16(h.occupant).i32(h.done);
      for (int i = 0; i < 9; i++) {
         o.i16(h.slotItem[i]).i8(h.slotItem[i] != 0 && h.slotState[i] != World.today() ? 1 : 0).i64(h.slotTime[i]);
      }
   }

   private static void slots(Wire.Out o, World.Player p) {
      for (int i = 0; i < 6; i++) {
         o.i16(p.slots[i]);
      }
      o.str(p.label, 34);
   }

   /** Whole years from the kept birthday (yyyyMMdd) to the world's today; 0 without one. */
   private static int age(World.Player p) {
      Calendar now = Calendar.getInstance();
      now.setTimeInMillis(World.now() * 1000L);
      int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
      return p.birthday == 0 ? 0 : (today - p.birthday) / 10000;
   }

   /**
    * readCoreUser: 46 bytes: the avatar version, the city, the age, the medal count, the
    * level-up experience, the level, the guide step, the registered cell, the experience, 0 where
    * the client reads rmb, the birthday.
    */
   static void core(Wire.Out o, World.Player p) {
      o.i32(p.avatar).i8(p.traits[3]).i32(age(p)).i32(p.medals.size()).i32(p.levelUpExp).i8(p.level).i8(World.guideStep(p.level)).i64(p.cell)
            .i32(p.exp).i32(0).i8(0).i8(0).i8(0).i64(p.birthday);
   }

   /**
    * readUser: 275 bytes; the bound phone and mail where the profile's 26 and 50 wide texts
    * are; the province, home province, home city and blood type in bytes of their own.
    */
   static void full(Wire.Out o, World.Player p) {
      o.i32(p.id).i32(p.exp).i8(p.traits[0]).i32(p.coins).i8(0).i8(p.level).i8(p.traits[1]).i8(p.traits[2])
            .str(p.nick, 20).str(p.phone, 26).str(p.motto, 66).i8(0).i8(p.traits[4]).i8(p.traits[5])
            .str(p.email, 50);
      slots(o, p);
      o.i8(p.traits[6]);
      core(o, p);
   }

   /** readExtendedUser: 169 bytes; the province, city, home province, home city and age. */
   static void ext(Wire.Out o, World.Player p) {
      o.i32(p.id).i32(p.exp).i8(p.traits[0]).i32(p.coins).i8(0).i8(p.level).i8(p.traits[1]).i8(p.traits[2])
            .str(p.nick, 20).i8(0).i8(p.traits[4]).i8(p.traits[5]).str(p.email, 50);
      slots(o, p);
      o.i32(p.avatar).i8(p.traits[3]).i32(age(p)).i32(p.medals.size()).i8(p.level).i64(p.cell).i32(p.exp).i32(0).i8(0).i8(0).i8(0);
   }

   /** readTrailerUser: 55 bytes; the province, city and age (a byte). */
   static void list(Wire.Out o, World.Player p) {
      o.i32(p.id).i32(p.exp).str(p.nick, 20).i8(p.traits[0]).i32(p.coins).i8(0).i8(p.level).i8(p.traits[1]).i8(p.traits[2])
            .i8(p.traits[3]).i64(p.cell).i8(age(p)).i64(p.registered * 1000L);
   }

   /** i32 total, i16 n, n x ULIST: the page from start of size players. */
   static void page(Wire.Out o, List players, int start, int size) {
      o.i32(players.size());
      int end = Math.min(players.size(), Math.max(0, start) + Math.max(0, size));
      o.i16(Math.max(0, end - start));
      for (int i = Math.max(0, start); i < end; i++) {
         list(o, (World.Player) players.get(i));
      }
   }

   /** A snapshot op: i32 seq, i8 action (0 add, 1 update, 2 remove). */
   private static void op(Wire.Out o, boolean delta, boolean gone) {
      o.i32(0).i8(!delta ? 0 : gone ? 2 : 1);
   }

   /** Whether the thing goes out: a full snapshot sends what exists, a delta what changed. */
   private static boolean wanted(boolean delta, int since, int ver, boolean gone) {
      return delta ? ver > since : !gone;
   }

   private static int count(List list, boolean delta, int since, boolean log) {
      int n = 0;
      for (Object x : list) {
         World.Entry e = (World.Entry) x;
         n += wanted(delta || log, since, e.ver, e.gone) ? 1 : 0;
      }
      return n;
   }

   /**
    * level = sequence (1), score = the player's data version, then one section per kind of the
    * mask. The message and notice logs are appended by the client, so even a full snapshot sends
    * only what is newer than the version the client holds.
    */
   static void snapshot(Wire.Out o, World w, World.Player p, boolean delta, int mask, int since) {
      o.i32(1).i32(p.last);
      if ((mask & 4) != 0) {
         // the header: the player's core, whose level, experience and level-up experience
         // GameData.syncPlayerStats copies onto the player
         o.i32(4);
         op(o, delta, false);
         core(o, p);
      }
      if ((mask & 16) != 0) {
         o.i32(16).i16(count(p.friends, delta, since, false));
         for (Object x : p.friends) {
            World.Entry e = (World.Entry) x;
            if (wanted(delta, since, e.ver, e.gone)) {
               op(o, delta, e.gone);
               o.i32(e.id);
            }
         }
      }
      if ((mask & 32) != 0) {
         int n = 0;
         for (Object x : p.items) {
            n += wanted(delta, since, ((World.Item) x).ver, ((World.Item) x).gone) ? 1 : 0;
         }
         o.i32(32).i16(n);
         for (Object x : p.items) {
            World.Item it = (World.Item) x;
            if (wanted(delta, since, it.ver, it.gone)) {
               op(o, delta, it.gone);
               o.i64(it.id).i16(it.item).i32(it.count).i8(it.state).i32(it.time);
            }
         }
      }
      if ((mask & 64) != 0) {
         int n = 0;
         for (Object x : p.houses) {
            n += wanted(delta, since, ((World.House) x).ver, ((World.House) x).gone) ? 1 : 0;
         }
         o.i32(64).i16(n);
         for (Object x : p.houses) {
            World.House h = (World.House) x;
            if (wanted(delta, since, h.ver, h.gone)) {
               op(o, delta, h.gone);
               house(o, h);
            }
         }
      }
      List crops = new java.util.ArrayList();
      for (Iterator it = w.crops.values().iterator(); it.hasNext();) {
         World.Crop c = (World.Crop) it.next();
         if (c.owner == p.id && c.growthId != 0 && wanted(delta, since, c.ver, c.gone)) {
            crops.add(c);
         }
      }
      if ((mask & 128) != 0) {
         o.i32(128).i16(crops.size());
         for (Object x : crops) {
            op(o, delta, ((World.Crop) x).gone);
            seg(o, (World.Crop) x);
         }
      }
      if ((mask & 256) != 0) {
         o.i32(256).i16(count(p.skills, delta, since, false));
         for (Object x : p.skills) {
            World.Entry e = (World.Entry) x;
            if (wanted(delta, since, e.ver, e.gone)) {
               op(o, delta, e.gone);
               o.i16(e.id);
            }
         }
      }
      if ((mask & 65536) != 0) {
         o.i32(65536).i16(count(p.notices, delta, since, true));
         for (Object x : p.notices) {
            World.Entry e = (World.Entry) x;
            if (e.ver > since) {
               op(o, delta, false);
               // parts: caught by the guard (kind 4), a gift (kind 7, the item)
               int n = (e.to > 0 ? 1 : 0) + (e.gift > 0 ? 1 : 0);
               o.i8(e.kind).i32(e.time).i64(e.time * 1000L).i32(0).i32(e.from).i16(e.value).i8(n);
               if (e.to > 0) {
                  o.i8(4).i64(e.to);
               }
               if (e.gift > 0) {
                  o.i8(7).i64(e.gift);
               }
               o.raw(new byte[(3 - n) * 9]);
               o.vtext(e.text);
            }
         }
      }
      if ((mask & 1024) != 0) {
         o.i32(1024).i16(count(p.medals, delta, since, false));
         for (Object x : p.medals) {
            World.Entry e = (World.Entry) x;
            if (wanted(delta, since, e.ver, e.gone)) {
               op(o, delta, e.gone);
               o.i16(e.id).i32(e.time);
            }
         }
      }
      if ((mask & 8192) != 0) {
         o.i32(8192).i16(count(p.messages, delta, since, true));
         for (Object x : p.messages) {
            World.Entry e = (World.Entry) x;
            if (e.ver > since) {
               op(o, delta, false);
               o.i8(e.kind).i32(e.time).i32(e.from).i32(e.to).i32(e.value).vtext(e.text);
            }
         }
      }
      if ((mask & 16384) != 0) {
         o.i32(16384).i16(crops.size());
         for (Object x : crops) {
            op(o, delta, ((World.Crop) x).gone);
            crop(o, (World.Crop) x);
         }
      }
      if ((mask & 131072) != 0) {
         o.i32(131072).i16(count(p.quests, delta, since, false));
         for (Object x : p.quests) {
            World.Entry e = (World.Entry) x;
            if (wanted(delta, since, e.ver, e.gone)) {
               op(o, delta, e.gone);
               o.i16(e.id).i32(e.time).i8(w.questState(e)).i32(e.value);
            }
         }
      }
      if ((mask & 262144) != 0) {
         // the client adds a repeat meet's count to the one it keeps, so meets go out as a log
         o.i32(262144).i16(count(p.meets, delta, since, true));
         for (Object x : p.meets) {
            World.Entry e = (World.Entry) x;
            if (e.ver > since) {
               op(o, delta, false);
               o.i32(e.time).i32(e.from).i32(e.to).i64(e.cell).i64(e.cell2).i32(1);
            }
         }
      }
   }
}

package com.branelia.fruit.server;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * STAND-IN for the game's server and its web hosts, which can't be had. Not the real server: a
 * plain program that lets the client run on this machine. Tests and the launcher call
 * start(gamePort, webPort) and stop(); it listens on 127.0.0.1 only.
 *
 * Game protocol (TCP, little-endian, as the client's Packet.toBytes and BinaryIo):
 * request = i32 body length (without the 6-byte header), i16 opcode, body;
 * reply   = i32 length of what follows the 6-byte header (status included), i16 opcode (the
 *           request's, echoed), i16 status (0 = OK, else an errcode.csv code), payload in the
 *           layout that the client's response class parses with parse(frame, 8).
 * A refused request still carries a payload (empty, or the detail its caller reads).
 * RefRequest (154, sent without a reply object) gets no reply.
 *
 * Answers are computed from the request and an in-memory World (players, plots and crops that
 * ripen with time, houses, items, friends, messages, quests, medals, meets); ids, prices and grow
 * times come from the client's own tables in src/main/assets (or the folder named by the system
 * property fruit.assets). The web hosts are in WebHosts. -Dfruit.server.log=true prints each request's
 * opcode and status.
 */
public final class GameServer {
   private static ServerSocket listener;
   private static WebHosts web;
   private static World world;
   private static final List<Socket> clients = new ArrayList<Socket>();

   private GameServer() {
   }

   public static synchronized void start(int gamePort, int webPort) throws IOException {
      stop();
      World.later = 0;
      world = new World(new Tables(new File(System.getProperty("fruit.assets", "src/main/assets"))));
      listener = new ServerSocket(gamePort, 50, InetAddress.getByName("127.0.0.1"));
      web = new WebHosts(webPort);
      Thread accept = new Thread(new Acceptor(listener), "stub-game-accept");
      accept.setDaemon(true);
      accept.start();
   }

   public static synchronized void stop() {
      try {
         if (listener != null) {
            listener.close();
         }
      } catch (IOException e) {
         // already closed
      }
      listener = null;
      synchronized (clients) {
         for (Socket s : clients) {
            try {
               s.close();
            } catch (IOException e) {
               // already closed
            }
         }
         clients.clear();
      }
      if (web != null) {
         web.stop();
         web = null;
      }
   }

   /**
    * Lets a test give a player what a long game would have earned: experience (the levels it passes
    * follow), money and a count of an item (0: none), under the world's own rules. Returns the item's
    * instance id (0: none).
    */
   public static long give(int userId, int exp, int money, int itemId, int count) {
      synchronized (world) {
         World.Player p = world.player(userId);
         World.Reward r = new World.Reward();
         r.exp = exp;
         r.money = money;
         world.pay(p, r);
         return itemId == 0 ? 0 : world.addItem(p, itemId, count).id;
      }
   }

   /** Lets a test pass time in the world: its clock runs seconds further ahead. */
   public static void later(int seconds) {
      synchronized (world) {
         World.later += seconds;
      }
   }

   /** Lets a run start the stand-ins alone: java ... GameServer [gamePort webPort]. */
   public static void main(String[] args) throws Exception {
      start(args.length > 0 ? Integer.parseInt(args[0]) : 9100, args.length > 1 ? Integer.parseInt(args[1]) : 9180);
      System.out.println("stand-in game server on 127.0.0.1:" + listener.getLocalPort());
      Thread.currentThread().join();
   }

   private static final class Acceptor implements Runnable {
      private final ServerSocket socket;

      Acceptor(ServerSocket socket) {
         this.socket = socket;
      }

      public void run() {
         while (!socket.isClosed()) {
            try {
               Socket s = socket.accept();
               synchronized (clients) {
                  clients.add(s);
               }
               Thread t = new Thread(new Connection(s, world), "stub-game-client");
               t.setDaemon(true);
               t.start();
            } catch (IOException e) {
               return;
            }
         }
      }
   }

   /** One client socket: frames in, one reply frame out for each (none for 154). */
   private static final class Connection implements Runnable {
      private final Socket socket;
      private final World world;

      Connection(Socket socket, World world) {
         this.socket = socket;
         this.world = world;
      }

      public void run() {
         try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] head = new byte[6];
            while (true) {
               in.readFully(head);
               Wire.In h = new Wire.In(head);
               int length = h.i32();
               int opcode = h.i16();
               byte[] body = new byte[Math.max(0, length)];
               in.readFully(body);
               int status = 0;
               byte[] payload;
               try {
                  synchronized (world) {
                     payload = handle(world, opcode, new Wire.In(body), socket.getLocalPort());
                  }
               } catch (World.Refused r) {
                  status = r.code;
                  payload = r.detail;
               } catch (RuntimeException e) {
                  // a body the stand-in can't read is refused as a failed operation
                  status = 1;
                  payload = new byte[0];
               }
               if (Boolean.getBoolean("fruit.server.log")) {
                  System.out.println("[stand-in server] opcode " + opcode + " -> status " + status);
               }
               if (opcode == 154) {
                  continue;
               }
               Wire.Out frame = new Wire.Out().i32(payload.length + 2).i16(opcode).i16(status).raw(payload);
               out.write(frame.toBytes());
               out.flush();
            }
         } catch (IOException e) {
            // the client closed the connection
         } finally {
            try {
               socket.close();
            } catch (IOException e) {
               // already closed
            }
         }
      }
   }

   private static final class ByExp implements Comparator {
      public int compare(Object a, Object b) {
         World.Player p = (World.Player) a;
         World.Player q = (World.Player) b;
         // by level, then by the experience within it
         return q.level != p.level ? q.level - p.level : q.exp - p.exp;
      }
   }

   /** The rank lists' order: by level (experience), fortune, achievements (medals) or regards, highest first. */
   private static final class ByRank implements Comparator {
      private final int sort;

      ByRank(int sort) {
         this.sort = sort;
      }

      public int compare(Object a, Object b) {
         return sort == 0 ? new ByExp().compare(a, b)
               : rankValue((World.Player) b, sort) - rankValue((World.Player) a, sort);
      }
   }

   /** A player's value in a rank list (the level, which the order follows by the experience within it). */
   static int rankValue(World.Player p, int sort) {
      return sort == 0 ? p.level : sort == 1 ? p.coins : sort == 2 ? p.medals.size() : p.regards;
   }

   /** The cell that fetchCounter gives for a province and city; WebHosts' region gives them back from it. */
   static long placeCell(int province, int city) {
      long lon = (long) ((100 + province) * 900 + city * 9);
      long lat = (long) ((20 + province % 20) * 900 + city * 9);
      return lon << 32 | lat;
   }

   private static List others(World w, int self) {
      List list = new ArrayList();
      for (Iterator it = w.players.values().iterator(); it.hasNext();) {
         World.Player p = (World.Player) it.next();
         if (p.id != self) {
            list.add(p);
         }
      }
      Collections.sort(list, new ByExp());
      return list;
   }

   /** An i16 count of player ids, then the ids: the players the server knows, in that order. */
   private static List listed(World w, Wire.In in) {
      int n = in.i16();
      List found = new ArrayList();
      for (int i = 0; i < n; i++) {
         Object q = w.players.get(Integer.valueOf(in.i32()));
         if (q != null) {
            found.add(q);
         }
      }
      return found;
   }

   private static World.Entry friend(World.Player p, int id) {
      for (Object o : p.friends) {
         World.Entry e = (World.Entry) o;
         if (!e.gone && e.id == id) {
            return e;
         }
      }
      return null;
   }

   private static World.Crop ownCrop(World w, World.Player p, long id) {
      World.Crop c = w.crop(id);
      if (c.seed == 0 || c.owner != p.id) {
         throw new World.Refused(9);
      }
      return c;
   }

   private static World.Reward sell(World w, World.Player p, World.Item it, int count, World.Reward r) {
      if (it.state != 0) {
         throw new World.Refused(1);
      }
      w.take(p, it, count);
      // the reply's items are changes that the client merges into its store: this one less
      r.items.add(new long[] {it.id, it.item, -count});
      r.money += count * w.tables.sellPrice(it.item);
      return r;
   }

   /**
    * A skill on a crop, as the farm screen offers them: 2002/2003 dry and water it (growth flag
    * bit 1), 2004/2005 bugs (bit 2), 2006/2007 mice (bit 0), 2008/2009 loosen and fertilise (a
    * tenth of the grow time), 2001 steal, 2010 harvest. The owner hears of it by a notice.
    */
   private static World.Reward skill(World w, World.Player p, World.Crop c, int skill) {
      World.Reward r = new World.Reward();
      long[] bits = {0, 1L << 1, 1L << 1, 1L << 2, 1L << 2, 1L, 1L};
      if (skill >= 2002 && skill <= 2007) {
         long bit = bits[skill - 2001];
         boolean set = skill % 2 == 0;
         if (set == ((c.flags & bit) != 0)) {
            throw new World.Refused(1);
         }
         c.flags = set ? c.flags | bit : c.flags & ~bit;
         r.exp = 1;
      } else if (skill == 2001) {
         r = w.steal(p, c);
      } else if (skill == 2010) {
         r = w.harvest(p, c);
      } else {
         c.boost += Math.max(1, c.grow / 10);
         r.exp = 1;
      }
      if (skill != 2001 && skill != 2010) {
         w.pay(p, r);
         w.did(p, skill, c.owner);
      }
      World.Player owner = w.player(c.owner);
      if (owner != p && skill != 2001) {
         w.notice(owner, p, 2, skill, p.nick + " 对你的果树使用了技能");
      }
      return r;
   }

   /**
    * Takes the (item, count) pairs of a table row from first on; refused whole if one is short. The
    * reward lists what was taken with a negative count, which the client subtracts.
    */
   private static void consume(World w, World.Player p, int[] row, int first, World.Reward r) {
      for (int pass = 0; pass < 2; pass++) {
         for (int i = first; i + 1 < row.length; i += 2) {
            if (row[i] != 0 && row[i + 1] > 0) {
               World.Item it = w.itemOf(p, row[i]);
               if (it == null || it.count < row[i + 1]) {
                  throw new World.Refused(6);
               }
               if (pass == 1) {
                  w.take(p, it, row[i + 1]);
                  if (r.items.size() < 5) {
                     r.items.add(new long[] {it.id, it.item, -row[i + 1]});
                  }
               }
            }
         }
      }
   }

   private static byte[] reward(World w, World.Player p, World.Reward r) {
      w.pay(p, r);
      Wire.Out o = new Wire.Out();
      Records.sum(o, r);
      return o.toBytes();
   }

   private static byte[] houseReply(World.House h, World.Reward r) {
      Wire.Out o = new Wire.Out();
      Records.house(o, h);
      Records.sum(o, r);
      return o.toBytes();
   }

   private static World.Reward steal(World w, World.Player p, int owner, long id) {
      World.Crop c = w.crop(id);
      return c.owner == p.id && owner == p.id ? w.harvest(p, c) : w.steal(p, c);
   }

   /** Reads the request of opcode and computes its reply payload (null: no reply). */
   static byte[] handle(World w, int opcode, Wire.In in, int port) {
      Wire.Out o = new Wire.Out();
      World.Reward r = new World.Reward();
      World.Player p;
      switch (opcode) {
      case 106: // ReqPing: the game server's own address and port
         return o.str("127.0.0.1", 40).i32(port).toBytes();
      case 110: // ReqHeartbeat
         return o.toBytes();
      case 150: // QuickRegisterRequest -> RespHeroDetail
         p = w.register();
         Records.full(o, p);
         return o.str(p.password, 26).toBytes();
      case 156: // RegisterRequest (subscriber info) -> i32 id, s26 password
         p = w.register();
         return o.i32(p.id).str(p.password, 26).toBytes();
      case 152: { // LoginRequest: id, password -> UFULL, server time
         p = w.player(in.i32());
         String password = in.str(26);
         if (password.length() > 0 && !password.equals(p.password)) {
            throw new World.Refused(3);
         }
         p.lastLogin = World.now();
         Records.full(o, p);
         return o.i32(World.now()).toBytes();
      }
      case 154: // RefRequest (saveUser): no reply
         w.player(in.i32()).lastLogin = World.now();
         return null;
      case 100: // loadTaskState -> seq, data version
         p = w.player(in.i32());
         return o.i32(1).i32(p.last).toBytes();
      case 102: { // ItemPacket: full (0) or delta (1) snapshot of the mask's sections
         p = w.player(in.i32());
         boolean delta = in.i8() == 1;
         int mask = in.i32();
         Records.snapshot(o, w, p, delta, mask, in.i32());
         return o.toBytes();
      }
      case 158: { // submitRecord (BindTask): bind a phone and/or an e-mail; the inviter's id -> it (0: none)
         p = w.player(in.i32());
         String phone = in.str(26);
         String email = in.str(66);
         if (phone.length() > 0) {
            p.phone = phone;
         }
         if (email.length() > 0) {
            p.email = email;
         }
         int inviter = in.i32();
         boolean invited = inviter != p.id && w.players.containsKey(Integer.valueOf(inviter));
         // when an invitation brought the player, both get a gift (dict 1101): the inviter with a
         // notice of type 12, the player with one of type 13, each naming the gift
         if (invited) {
            w.addItem(w.player(inviter), w.tables.gift, 1);
            w.notice(w.player(inviter), p, 12, 0, "").gift = w.tables.gift;
            w.addItem(p, w.tables.gift, 1);
            w.notice(p, w.player(inviter), 13, 0, "").gift = w.tables.gift;
         }
         return o.i32(invited ? inviter : 0).toBytes();
      }
      case 160: { // registerAccount (sendVerifyCode): phone (1) or e-mail (2) -> that player's id
         int kind = in.i8();
         String contact = in.str(66);
         for (Iterator it = w.players.values().iterator(); it.hasNext();) {
            p = (World.Player) it.next();
            if (contact.length() > 0 && contact.equals(kind == 1 ? p.phone : p.email)) {
               p.verifyCode = 1000 + new java.util.Random().nextInt(9000);
               // no SMS or mail here: the code the message would carry goes to the log
               System.out.println("stand-in server: verify code for " + p.id + " is " + p.verifyCode);
               return o.i32(p.id).toBytes();
            }
         }
         throw new World.Refused(2);
      }
      case 162: { // findUserByName (verifyCode): id, code -> the account with its password
         p = w.player(in.i32());
         int code = in.i32();
         if (p.verifyCode == 0 || code != p.verifyCode) {
            throw new World.Refused(1);
         }
         Records.full(o, p);
         return o.str(p.password, 26).toBytes();
      }
      case 200: { // syncProfile: CharacterInfoPacket
         p = w.player(in.i32());
         for (int i = 0; i < 7; i++) {
            p.traits[i] = (byte) in.i8();
         }
         p.nick = in.str(20);
         // the bound phone (and below, the mail) change only by binding (158)
         in.str(26);
         p.motto = in.str(66);
         p.birthday = in.i32();
         int avatar = in.i32();
         in.i8();
         in.str(50);
         // a profile saved from a form that holds no picture keeps the avatar
         p.avatar = avatar != 0 ? avatar : p.avatar;
         if (p.nick.length() > 0 && p.traits[1] == 0) {
            // status 0 is a new account without a chosen name; saving one makes it a named player
            p.traits[1] = 1;
         }
         p.ver = w.touch(p);
         return o.toBytes();
      }
      case 202: // loadHero: the daily login reward, once a day
         p = w.player(in.i32());
         if (p.dailyDay != World.today()) {
            p.dailyDay = World.today();
            r.money = 50;
            r.exp = 5;
         }
         // a session starts with no farmers and no regards: the entry brings the player's, less
         // the farmers at work
         r.farmers = p.farmers;
         r.free = p.farmers - w.cropsOf(p.id).size();
         w.pay(p, r);
         r.regards = p.regards;
         Records.sum(o, r);
         return o.toBytes();
      case 204: // removeItem (saveSlotSet): the six shown slots and the sign text
         p = w.player(in.i32());
         for (int i = 0; i < 6; i++) {
            p.slots[i] = (short) in.i16();
         }
         p.label = in.str(34);
         p.ver = w.touch(p);
         return o.toBytes();
      case 206: // sendNotice: the player's new cell (then the old one and the region code)
         p = w.player(in.i32());
         w.at(p, in.i64());
         p.ver = w.touch(p);
         return o.toBytes();
      case 250: { // joinGuild: add a friend (both ways)
         p = w.player(in.i32());
         World.Player f = w.player(in.i32());
         if (f == p) {
            throw new World.Refused(13);
         }
         if (friend(p, f.id) != null) {
            throw new World.Refused(12);
         }
         w.entry(p, p.friends, 0).id = f.id;
         w.entry(f, f.friends, 0).id = p.id;
         // the one added is told who added it (notice type 8)
         w.notice(f, p, 8, 0, "");
         return o.toBytes();
      }
      case 252: { // moveHero: remove a friend (both ways)
         p = w.player(in.i32());
         World.Player f = w.player(in.i32());
         World.Entry e = friend(p, f.id);
         World.Entry back = friend(f, p.id);
         if (e == null) {
            throw new World.Refused(2);
         }
         e.gone = true;
         e.ver = w.touch(p);
         if (back != null) {
            back.gone = true;
            back.ver = w.touch(f);
         }
         return o.toBytes();
      }
      case 254: { // listSkills: a player's friend ids
         in.i32();
         p = w.player(in.i32());
         List ids = new ArrayList();
         for (Object e : p.friends) {
            if (!((World.Entry) e).gone) {
               ids.add(Integer.valueOf(((World.Entry) e).id));
            }
         }
         o.i16(ids.size());
         for (Object id : ids) {
            o.i32(((Integer) id).intValue());
         }
         return o.toBytes();
      }
      case 258: { // reportPhones: phone numbers invited by SMS (or read from the contacts), kept as the player's invites
         p = w.player(in.i32());
         int n = in.i16();
         for (int i = 0; i < n; i++) {
            w.entry(p, p.track, 9).text = in.str(26);
         }
         return o.toBytes();
      }
      case 260: { // fetchPrizes: contacts' phone numbers -> the players bound to them
         in.i32();
         int n = in.i16();
         List ids = new ArrayList();
         for (int i = 0; i < n; i++) {
            String phone = Long.toString(in.i64());
            for (Iterator it = w.players.values().iterator(); it.hasNext();) {
               World.Player q = (World.Player) it.next();
               if (phone.equals(q.phone)) {
                  ids.add(Integer.valueOf(q.id));
               }
            }
         }
         o.i16(ids.size());
         for (Object id : ids) {
            o.i32(((Integer) id).intValue());
         }
         return o.toBytes();
      }
      case 262: { // loadRanking (meet rewards): the meets not yet rewarded, 5 exp and a first seed each
         p = w.player(in.i32());
         int n = 0;
         for (Object x : p.meets) {
            World.Entry e = (World.Entry) x;
            n += e.kind == 0 ? 1 : 0;
            e.kind = 1;
         }
         if (n > 0) {
            r.exp = 5 * n;
            w.gain(p, r, ((int[]) w.tables.seeds.get(0))[0], n);
            w.pay(p, r);
         }
         o.i32(n);
         Records.sum(o, r);
         return o.toBytes();
      }
      case 264: // batchQuery: i16 n, n x ULIST
      case 266: { // fetchProfiles: i16 n, n x UEXT
         in.i32();
         List found = listed(w, in);
         o.i16(found.size());
         for (Object q : found) {
            if (opcode == 264) {
               Records.list(o, (World.Player) q);
            } else {
               Records.ext(o, (World.Player) q);
            }
         }
         return o.toBytes();
      }
      case 402: { // buyItem (QuestTask): finish a quest whose count is reached; its reward (quest_effect)
         p = w.player(in.i32());
         int quest = in.i16();
         for (Object x : p.quests) {
            World.Entry q = (World.Entry) x;
            if (!q.gone && q.id == quest && w.questState(q) == 2) {
               q.gone = true;
               q.ver = w.touch(p);
               for (Object row : w.tables.questRewards) {
                  int[] e = (int[]) row;
                  r.money += e[0] == quest && e[1] == 1 ? e[2] : 0;
                  r.exp += e[0] == quest && e[1] == 2 ? e[2] : 0;
                  r.regards += e[0] == quest && e[1] == 3 ? e[2] : 0;
                  if (e[0] == quest && e[1] == 7) {
                     w.gain(p, r, e[3], e[2]);
                  }
               }
               return reward(w, p, r);
            }
         }
         throw new World.Refused(1);
      }
      case 300: { // moveUnit (buyItem with amount): item id, amount
         p = w.player(in.i32());
         int item = in.i16();
         int amount = in.i16();
         if (!w.tables.itemIds.isEmpty() && !w.tables.itemIds.contains(Integer.valueOf(item)) || amount <= 0) {
            throw new World.Refused(1);
         }
         r.money = -amount * w.tables.price(item);
         for (Object x : p.houses) {
            World.House h = (World.House) x;
            // a service centre (house type 3) takes its effect in percent off seeds, as the client shows
            if (!h.gone && h.type == 3 && Integer.valueOf(17).equals(w.tables.itemType.get(Integer.valueOf(item)))) {
               r.money = -(int) (amount * w.tables.price(item) * (100.0 - w.tables.building(h.building)[14]) / 100.0);
            }
         }
         if (p.coins + r.money < 0) {
            throw new World.Refused(5);
         }
         w.gain(p, r, item, amount);
         return reward(w, p, r);
      }
      case 302: { // loadByTime (sell): instance, count
         p = w.player(in.i32());
         World.Item it = w.item(p, in.i64());
         return reward(w, p, sell(w, p, it, in.i32(), r));
      }
      case 304: { // loadByIds (sell all of these)
         p = w.player(in.i32());
         int n = in.i16();
         for (int i = 0; i < n; i++) {
            World.Item it = w.item(p, in.i64());
            // locked items stay (the client says so in its confirm)
            if (it.state == 0) {
               sell(w, p, it, it.count, r);
            }
         }
         return reward(w, p, r);
      }
      case 306: { // deleteFriends (lock items): instance, state
         p = w.player(in.i32());
         int n = in.i16();
         for (int i = 0; i < n; i++) {
            World.Item it = w.item(p, in.i64());
            it.state = in.i8();
            it.ver = w.touch(p);
         }
         return o.toBytes();
      }
      case 308: { // loadBuilding: use one item (type, instance); it gives a tenth of its price in experience
         p = w.player(in.i32());
         in.i32();
         World.Item it = w.item(p, in.i64());
         w.take(p, it, 1);
         r.items.add(new long[] {it.id, it.item, -1});
         r.exp = 1 + w.tables.price(it.item) / 10;
         // an event seed is exchanged for the goods of its recipe (event_seed.csv)
         int[] recipe = (int[]) w.tables.recipes.get(Integer.valueOf(it.item));
         for (int i = 0; recipe != null && i + 1 < recipe.length; i += 2) {
            if (recipe[i] != 0) {
               w.gain(p, r, recipe[i], recipe[i + 1]);
            }
         }
         return reward(w, p, r);
      }
      case 310: // upgradeBuilding: use an item on a crop, which speeds its growth
      case 406: { // applyItemToSlot: use a skill on a crop (target user, growth, skill)
         p = w.player(in.i32());
         int type = in.i32();
         World.Crop c = w.crop(in.i64());
         if (c.seed == 0) {
            throw new World.Refused(9);
         }
         if (opcode == 310) {
            World.Item it = w.item(p, in.i64());
            w.take(p, it, 1);
            Integer grow = (Integer) w.tables.itemGrow.get(Integer.valueOf(it.item));
            c.boost += grow == null || grow.intValue() <= 0 ? c.grow / 4 : grow.intValue();
            r.exp = 1;
            w.pay(p, r);
         } else {
            int skill = in.i16();
            r = skill(w, p, c, skill);
            // the skill's item (skill.csv's itemId), which the garden's panel asks for, is used up;
            // the farm line's skills go without it, so one not held is not asked for
            for (Object x : w.tables.skills) {
               World.Item it = ((int[]) x)[0] == skill ? w.itemOf(p, ((int[]) x)[3]) : null;
               if (it != null) {
                  w.take(p, it, 1);
                  r.items.add(new long[] {it.id, it.item, -1});
               }
            }
         }
         c.ver = w.touch(w.player(c.owner));
         Records.sum(o, r);
         Records.seg(o, c);
         return o.toBytes();
      }
      case 312: { // harvestCrop: pick up what lies on a cell (once a day), or harvest an own crop
         p = w.player(in.i32());
         World.Crop c = w.crop(in.i64());
         if (c.pickup && c.seed == 0) {
            if (c.takenDay == World.today()) {
               throw new World.Refused(9);
            }
            c.takenDay = World.today();
            w.crops.put(Long.valueOf(c.plantId), c);
            r.exp = 1;
            w.gain(p, r, ((int[]) w.tables.seeds.get((int) (c.cell & 0xff) % w.tables.seeds.size()))[0], 1);
            return reward(w, p, r);
         }
         // the harvest pays the owner itself
         Records.sum(o, w.harvest(p, ownCrop(w, p, c.plantId)));
         return o.toBytes();
      }
      case 350: // playEvent: build a house on a tile, or upgrade the one there (building id, tile, cell)
      case 358: { // loadEvent: move the house of that building to the tile
         p = w.player(in.i32());
         int building = in.i16();
         long tile = in.i64();
         w.at(p, in.i64());
         World.House h = null;
         for (Object x : p.houses) {
            World.House each = (World.House) x;
            if (!each.gone && (opcode == 358 ? each.building == building : each.tile == tile)) {
               h = each;
            }
         }
         if (opcode == 358 && h == null) {
            throw new World.Refused(11);
         }
         if (opcode == 358) {
            // moving uses up a moving card (1012, the one MoveHouseAlert counts)
            consume(w, p, new int[] {1012, 1}, 0, r);
         }
         if (opcode == 350) {
            int[] row = w.tables.building(building);
            if (row == null) {
               throw new World.Refused(1);
            }
            if (p.level < row[3]) {
               throw new World.Refused(10);
            }
            r.money = -row[1];
            r.exp = 10;
            if (p.coins + r.money < 0) {
               throw new World.Refused(5);
            }
            consume(w, p, row, 4, r);
            if (h == null) {
               h = new World.House();
               // one house of a type a player: the client keys its own the same way (UserBuilding)
               h.key = (long) p.id << 32 | row[2];
               h.owner = p.id;
               p.houses.add(h);
            } else {
               h.level++;
            }
            h.type = row[2];
            h.building = building;
         }
         h.tile = tile;
         h.ver = w.touch(p);
         return reward(w, p, r);
      }
      case 352: { // loadItemWithFlag: clean a decoration of a house (slot), once a day each
         p = w.player(in.i32());
         World.Player owner = w.player(in.i32());
         World.House h = w.house(owner, in.i64());
         int slot = in.i8();
         if (slot < 0 || slot > 8 || h.slotItem[slot] == 0 || h.slotState[slot] == World.today()) {
            throw new World.Refused(1);
         }
         h.slotState[slot] = World.today();
         h.ver = w.touch(owner);
         r.exp = 2;
         r.money = 5;
         r.regards = 1;
         return reward(w, p, r);
      }
      case 354: { // attackTarget: put an item in a house slot (instance 0: take it out)
         p = w.player(in.i32());
         World.House h = w.house(p, in.i64());
         int slot = in.i8();
         long instance = in.i64();
         if (slot < 0 || slot > 8) {
            throw new World.Refused(1);
         }
         if (instance == 0) {
            h.slotItem[slot] = 0;
            h.slotTime[slot] = 0;
         } else {
            World.Item it = w.item(p, instance);
            // the decoration stays the player's: the client finds it placed by its instance id
            // (GameData.findSlot), and moves it out of a slot that held it
            for (Object x : p.houses) {
               World.House each = (World.House) x;
               for (int i = 0; i < 9; i++) {
                  if (each.slotTime[i] == instance) {
                     each.slotItem[i] = 0;
                     each.slotTime[i] = 0;
                     each.ver = w.touch(p);
                  }
               }
            }
            h.slotItem[slot] = it.item;
            h.slotTime[slot] = instance;
         }
         h.ver = w.touch(p);
         return o.toBytes();
      }
      case 356: // loadSortedNews: a player's houses, i8 n
      case 658: { // listGuildMembers: houses in a box, i16 n
         List houses = new ArrayList();
         in.i32();
         if (opcode == 356) {
            houses.addAll(w.player(in.i32()).houses);
         } else {
            int minLon = in.i32();
            int maxLon = in.i32();
            int minLat = in.i32();
            int maxLat = in.i32();
            for (Iterator it = w.players.values().iterator(); it.hasNext();) {
               for (Object x : ((World.Player) it.next()).houses) {
                  if (World.inBox(((World.House) x).tile, minLon, maxLon, minLat, maxLat)) {
                     houses.add(x);
                  }
               }
            }
         }
         for (Iterator it = houses.iterator(); it.hasNext();) {
            if (((World.House) it.next()).gone) {
               it.remove();
            }
         }
         int n = Math.min(houses.size(), opcode == 356 ? 127 : 100);
         if (opcode == 356) {
            o.i8(n);
         } else {
            o.i16(n);
         }
         for (int i = 0; i < n; i++) {
            Records.house(o, (World.House) houses.get(i));
         }
         return o.toBytes();
      }
      case 360: { // refreshEntryWithState: start making a product in the house (cost, materials, time)
         p = w.player(in.i32());
         World.House h = w.house(p, in.i64());
         int[] product = w.tables.product(h.building, in.i16());
         if (product == null || h.occupant != 0) {
            throw new World.Refused(1);
         }
         r.money = -product[2];
         if (p.coins + r.money < 0) {
            throw new World.Refused(5);
         }
         consume(w, p, product, 4, r);
         w.pay(p, r);
         h.occupant = product[1];
         h.done = World.now() + product[3];
         h.ver = w.touch(p);
         return houseReply(h, r);
      }
      case 362: // refreshEntry: collect what the house made
      case 364: { // refreshRecord: stop producing
         p = w.player(in.i32());
         World.House h = w.house(p, in.i64());
         if (h.occupant == 0) {
            throw new World.Refused(9);
         }
         if (opcode == 362) {
            if (World.now() < h.done) {
               throw new World.Refused(14);
            }
            w.gain(p, r, h.occupant, 1);
            r.exp = 2;
            w.pay(p, r);
         } else {
            // stopping gives the materials back
            int[] product = w.tables.product(h.building, h.occupant);
            for (int i = 4; product != null && i + 1 < product.length; i += 2) {
               if (product[i] != 0 && product[i + 1] > 0) {
                  w.gain(p, r, product[i], product[i + 1]);
               }
            }
         }
         h.occupant = 0;
         h.done = 0;
         h.ver = w.touch(p);
         return houseReply(h, r);
      }
      case 400: { // changeLevel: learn a skill for its unlock cost
         p = w.player(in.i32());
         int skill = in.i16();
         int cost = w.tables.skillCost(skill);
         for (Object x : p.skills) {
            if (((World.Entry) x).id == skill) {
               throw new World.Refused(1);
            }
         }
         if (cost < 0 && !w.tables.skills.isEmpty()) {
            throw new World.Refused(1);
         }
         for (Object x : w.tables.skills) {
            if (((int[]) x)[0] == skill && p.level < ((int[]) x)[2]) {
               throw new World.Refused(10);
            }
         }
         r.money = -Math.max(0, cost);
         if (p.coins + r.money < 0) {
            throw new World.Refused(5);
         }
         w.entry(p, p.skills, 0).id = skill;
         return reward(w, p, r);
      }
      case 404: { // loadBoardList: poke a player with a skill and a word; ten minutes' cooldown, shown in minutes
         p = w.player(in.i32());
         World.Player target = w.player(in.i32());
         int skill = in.i16();
         String text = in.vtext();
         String key = target.id + ":" + skill;
         Integer until = (Integer) p.cooldowns.get(key);
         if (until != null && until.intValue() > World.now()) {
            Records.sum(o, r);
            Records.sum(o, r);
            throw new World.Refused(81, o.i32(until.intValue()).toBytes());
         }
         p.cooldowns.put(key, Integer.valueOf(World.now() + 600));
         World.Entry e = w.entry(target, target.messages, 2);
         e.from = p.id;
         e.to = target.id;
         e.value = skill;
         e.text = text;
         // and a notice of type 4 (a skill used on me), which the target's heartbeat shows
         w.notice(target, p, 4, skill, text);
         r.exp = 1;
         w.pay(p, r);
         Records.sum(o, r);
         Records.sum(o, new World.Reward());
         return o.i32(World.now() + 600).toBytes();
      }
      case 450: { // getCityInfo: the plot on a cell, or an empty record (plant id 0) where there is none
         in.i32();
         long cell = in.i64();
         boolean plot = World.isPlot(cell) || World.isPickup(cell) || w.crops.containsKey(Long.valueOf(cell));
         Records.crop(o, plot ? w.crop(cell) : new World.Crop());
         return o.toBytes();
      }
      case 452: { // exchangeGoods (plant): plot, seed, position, where the player stands
         p = w.player(in.i32());
         long plantId = in.i64();
         int seedId = in.i16();
         long position = in.i64();
         w.at(p, in.i64());
         World.Crop c = w.crop(plantId);
         if (c.seed != 0 || c.pickup) {
            throw new World.Refused(7);
         }
         int[] seed = w.tables.seed(seedId);
         if (seed == null) {
            throw new World.Refused(6);
         }
         World.Item it = w.itemOf(p, seedId);
         if (it != null) {
            w.take(p, it, 1);
            r.items.add(new long[] {it.id, it.item, -1});
         } else {
            r.money = -Math.max(1, seed[5]);
         }
         r.exp = 1;
         w.pay(p, r);
         c.cell = position == 0 ? c.cell : position;
         w.plant(p, c, seed);
         w.log(p, 1, 1);
         w.did(p, World.PLANT, p.id);
         Records.seg(o, c);
         Records.sum(o, r);
         return o.toBytes();
      }
      case 454: { // loadItem (steal): owner, growth id
         p = w.player(in.i32());
         int owner = in.i32();
         // World.steal and World.harvest pay the player themselves
         Records.sum(o, steal(w, p, owner, in.i64()));
         return o.toBytes();
      }
      case 462: { // loadBuildingWithFlag: pick up a ripe plot's money and experience (owner, plant id, mode)
         p = w.player(in.i32());
         in.i32();
         World.Crop c = w.crop(in.i64());
         if (c.seed == 0 || !World.ripe(c)) {
            throw new World.Refused(8);
         }
         r = w.pickUp(c, in.i8());
         c.ver = w.touch(w.player(c.owner));
         return reward(w, p, r);
      }
      case 456: { // loadResource (collect one crop): reward, what was stolen, item ids
         p = w.player(in.i32());
         World.Crop c = ownCrop(w, p, in.i64());
         int stolen = c.stolen;
         Records.sum(o, w.harvest(p, c));
         return o.i32(stolen).i16(1).i16(c.fruit).toBytes();
      }
      case 458: { // removePlant: uproot an own crop (growth id)
         p = w.player(in.i32());
         w.free(p, ownCrop(w, p, in.i64()));
         return o.toBytes();
      }
      case 460: // listFriends: a player's crops with their growth
      case 510: { // listRankings: the same, for the player named second
         int id = in.i32();
         List list = w.cropsOf(opcode == 460 ? id : in.i32());
         o.i16(list.size());
         for (Object c : list) {
            Records.crop(o, (World.Crop) c);
            Records.seg(o, (World.Crop) c);
         }
         return o.toBytes();
      }
      case 464: { // loadTeam (steal all ripe crops of the owner)
         p = w.player(in.i32());
         World.Player owner = w.player(in.i32());
         List done = new ArrayList();
         for (Iterator it = w.cropsOf(owner.id).iterator(); it.hasNext() && done.size() < 100;) {
            World.Crop c = (World.Crop) it.next();
            try {
               done.add(new Object[] {c, steal(w, p, owner.id, c.plantId)});
            } catch (World.Refused skip) {
               // an unripe or already picked crop is left out
            }
         }
         if (done.isEmpty()) {
            throw new World.Refused(9);
         }
         o.i8(done.size());
         for (Object x : done) {
            World.Crop c = (World.Crop) ((Object[]) x)[0];
            o.i64(c.growthId).i16(World.stage(c));
            Records.sum(o, (World.Reward) ((Object[]) x)[1]);
         }
         return o.toBytes();
      }
      case 502: { // loadDailyReward (harvest all own ripe crops)
         p = w.player(in.i32());
         List done = new ArrayList();
         for (Iterator it = w.cropsOf(p.id).iterator(); it.hasNext() && done.size() < 100;) {
            World.Crop c = (World.Crop) it.next();
            if (World.ripe(c)) {
               int stolen = c.stolen;
               done.add(new Object[] {c, Integer.valueOf(stolen), w.harvest(p, c)});
            }
         }
         if (done.isEmpty()) {
            throw new World.Refused(8);
         }
         o.i8(done.size());
         List fruits = new ArrayList();
         for (Object x : done) {
            Object[] d = (Object[]) x;
            World.Crop c = (World.Crop) d[0];
            o.i64(c.growthId).i32(((Integer) d[1]).intValue());
            Records.sum(o, (World.Reward) d[2]);
            if (!fruits.contains(Integer.valueOf(c.fruit))) {
               fruits.add(Integer.valueOf(c.fruit));
            }
         }
         o.i16(fruits.size());
         for (Object f : fruits) {
            o.i16(((Integer) f).intValue());
         }
         return o.toBytes();
      }
      case 504: { // listTasks: a player's medals
         in.i32();
         p = w.player(in.i32());
         o.i16(p.medals.size());
         for (Object x : p.medals) {
            o.i16(((World.Entry) x).id).i32(((World.Entry) x).time);
         }
         return o.toBytes();
      }
      case 506: { // listInvites: a player's harvest statistics per fruit
         in.i32();
         p = w.player(in.i32());
         List keys = new ArrayList(p.harvested.keySet());
         for (Object k : p.stolenFrom.keySet()) {
            if (!keys.contains(k)) {
               keys.add(k);
            }
         }
         o.i16(0).i16(keys.size());
         for (Object k : keys) {
            Integer base = (Integer) p.harvested.get(k);
            Integer lost = (Integer) p.stolenFrom.get(k);
            o.i16(((Integer) k).intValue()).i32(base == null ? 0 : base.intValue()).i32(lost == null ? 0 : lost.intValue());
         }
         return o.toBytes();
      }
      case 508: { // listRecords: a player's track: the places it planted at (time (s) of the last, cell, kind, farms)
         in.i32();
         p = w.player(in.i32());
         List lines = new ArrayList();
         for (Object x : p.track) {
            World.Entry e = (World.Entry) x;
            World.Entry line = null;
            for (int i = 0; i < lines.size() && e.kind == 1; i++) {
               // plantings within about a kilometre (8 cells) of a line's place are one line
               long dx = (((World.Entry) lines.get(i)).cell >> 32) - (e.cell >> 32);
               long dy = (int) ((World.Entry) lines.get(i)).cell - (int) e.cell;
               line = dx * dx + dy * dy <= 64 ? (World.Entry) lines.get(i) : line;
            }
            if (e.kind == 1 && line == null) {
               line = new World.Entry();
               line.cell = e.cell;
               lines.add(line);
            }
            if (e.kind == 1) {
               line.time = e.time;
               line.value += e.value;
            }
         }
         o.i16(lines.size());
         for (Object x : lines) {
            World.Entry e = (World.Entry) x;
            o.i32(e.time).i64(e.cell).i8(1).i8(e.value);
         }
         return o.toBytes();
      }
      case 512: { // sendMessage: from, to, text
         World.Player from = w.player(in.i32());
         World.Player to = w.player(in.i32());
         String text = in.vtext();
         World.Entry e = w.entry(to, to.messages, 1);
         e.from = from.id;
         e.to = to.id;
         e.text = text;
         return o.toBytes();
      }
      case 600: { // listMarket: the ids on sale
         in.i32();
         List ids = new ArrayList();
         for (Object id : w.tables.itemIds) {
            // what has no price (the guide's seed, event seeds, gifts) is not on sale
            if (((Integer) w.tables.itemPrice.get(id)).intValue() > 0) {
               ids.add(id);
            }
         }
         o.i16(0).i16(ids.size());
         for (Object id : ids) {
            o.i16(((Integer) id).intValue());
         }
         return o.toBytes();
      }
      case 650: { // listMailBoxes (searchPlayers): the plots in the box
         p = w.player(in.i32());
         int minLon = in.i32();
         int maxLon = in.i32();
         int minLat = in.i32();
         int maxLat = in.i32();
         w.at(p, in.i64());
         List plots = w.plotsIn(minLon, maxLon, minLat, maxLat);
         o.i16(plots.size());
         for (Object c : plots) {
            Records.crop(o, (World.Crop) c);
         }
         return o.toBytes();
      }
      case 660: { // listAuctions: players seen in the box (id, cell, when (s))
         p = w.player(in.i32());
         int minLon = in.i32();
         int maxLon = in.i32();
         int minLat = in.i32();
         int maxLat = in.i32();
         w.at(p, in.i64());
         List seen = new ArrayList();
         for (Iterator it = others(w, p.id).iterator(); it.hasNext();) {
            World.Player q = (World.Player) it.next();
            if (q.cell != 0 && World.inBox(q.cell, minLon, maxLon, minLat, maxLat)) {
               seen.add(q);
            }
         }
         o.i16(seen.size());
         for (Object x : seen) {
            World.Player q = (World.Player) x;
            o.i32(q.id).i64(q.cell).i32(q.cellTime);
         }
         return o.toBytes();
      }
      case 652: { // pushUpdate: players who have a ripe crop near the cell, a page
         p = w.player(in.i32());
         long cell = in.i64();
         int start = in.i32();
         int size = in.i16();
         List ripe = new ArrayList();
         for (Iterator it = others(w, p.id).iterator(); it.hasNext();) {
            World.Player q = (World.Player) it.next();
            for (Object c : w.cropsOf(q.id)) {
               long at = ((World.Crop) c).cell;
               if (World.ripe((World.Crop) c) && Math.abs((at >> 32) - (cell >> 32)) < 100
                     && Math.abs((int) at - (int) cell) < 100 && !ripe.contains(q)) {
                  ripe.add(q);
               }
            }
         }
         Records.page(o, ripe, start, size);
         return o.toBytes();
      }
      case 654: { // pushCityUpdate: players with crops near the plot (the asking one too), a page
         p = w.player(in.i32());
         in.i64();
         long position = in.i64();
         int start = in.i32();
         int size = in.i16();
         List near = new ArrayList();
         for (Iterator it = w.players.values().iterator(); it.hasNext();) {
            World.Player q = (World.Player) it.next();
            for (Object x : w.cropsOf(q.id)) {
               World.Crop c = (World.Crop) x;
               if (Math.abs((c.cell >> 32) - (position >> 32)) < 100 && Math.abs((int) c.cell - (int) position) < 100
                     && !near.contains(q)) {
                  near.add(q);
               }
            }
         }
         Records.page(o, near, start, size);
         return o.toBytes();
      }
      case 656: { // pushItemUpdate (search): players whose name holds the text, of that id and sex (0: any), a page
         p = w.player(in.i32());
         int start = in.i32();
         int size = in.i16();
         int id = in.i32();
         in.i8();
         int sex = in.i8();
         in.i8();
         in.i8();
         String name = in.left() >= 26 ? in.str(26) : "";
         List found = new ArrayList();
         for (Iterator it = others(w, p.id).iterator(); it.hasNext();) {
            World.Player q = (World.Player) it.next();
            if ((q.nick.indexOf(name) >= 0 || Integer.toString(q.id).equals(name)) && (id == 0 || q.id == id)
                  && (sex == 0 || q.traits[0] == sex)) {
               found.add(q);
            }
         }
         Records.page(o, found, start, size);
         return o.toBytes();
      }
      case 662: { // fetchCounter (locateTile): province, city -> a cell in that place
         in.i32();
         int province = in.i8();
         int city = in.i8();
         return o.i64(placeCell(province, city)).toBytes();
      }
      case 700: { // setFlags: a rank list (sort 0..3), of the player's city (scope 0: its province and city codes) or all (1); a page
         p = w.player(in.i32());
         int sort = in.i8();
         int scope = in.i8();
         int province = in.i8();
         int city = in.i8();
         int start = in.i32();
         int size = in.i16();
         List ranked = new ArrayList(w.players.values());
         if (scope == 0) {
            for (Iterator it = ranked.iterator(); it.hasNext();) {
               World.Player q = (World.Player) it.next();
               if (q.traits[2] != province || q.traits[3] != city) {
                  it.remove();
               }
            }
         }
         Collections.sort(ranked, new ByRank(sort));
         // the player's place, counted from 0
         o.i32(ranked.indexOf(p)).i32(ranked.size());
         int end = Math.min(ranked.size(), Math.max(0, start) + Math.max(0, size));
         o.i16(Math.max(0, end - start));
         for (int i = Math.max(0, start); i < end; i++) {
            World.Player q = (World.Player) ranked.get(i);
            o.i32(q.id).i32(q.exp).i8(q.traits[0]).str(q.nick, 20).i64(q.cell).i32(rankValue(q, sort));
         }
         return o.toBytes();
      }
      case 702: { // checkInItems: friend entries as the rank lists read them (id, level, fortune, score, regards, money)
         in.i32();
         List found = listed(w, in);
         o.i16(found.size());
         for (Object x : found) {
            World.Player q = (World.Player) x;
            o.i32(q.id).i8(q.level).i32(rankValue(q, 1)).i32(rankValue(q, 2)).i32(q.regards).i32(q.coins);
         }
         return o.toBytes();
      }
      default:
         throw new World.Refused(1);
      }
   }
}

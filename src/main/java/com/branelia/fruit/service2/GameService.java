/*
 * Turns each game server operation into one method on a single shared instance. Each method builds
 * a request packet from its arguments and creates an empty response of the matching type. It
 * passes both to the shared Diagnostics client's send, then reads the filled response. Many
 * replies are passed through CacheManager so their items, plants, users and other references are
 * resolved, and several methods also write server state back into objects the caller passed
 * (crops, buildings, result pages) or into GameData. login does the session setup: it reconnects
 * when the client is not connected, loads or creates stored credentials, then sends the login
 * request, while uploadAvatar alone goes through ConfigReader instead of the client.
 */
package com.branelia.fruit.service2;

import android.content.Context;
import android.content.SharedPreferences;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.ItemStats;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.LayoutSnapshot;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Record;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.model.SlotSet;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.protocol.BuildingResponse;
import com.branelia.fruit.protocol.CharacterInfoPacket;
import com.branelia.fruit.protocol.CompositePacket;
import com.branelia.fruit.protocol.CompositeResponse;
import com.branelia.fruit.protocol.DefaultStatePacket;
import com.branelia.fruit.protocol.DoubleLongPacket;
import com.branelia.fruit.protocol.DoubleLongShortPacket;
import com.branelia.fruit.protocol.DualRecordResponse;
import com.branelia.fruit.protocol.EmptyResponse;
import com.branelia.fruit.protocol.ExtendedPairPacket;
import com.branelia.fruit.protocol.FarmActionPacket;
import com.branelia.fruit.protocol.FarmResponse;
import com.branelia.fruit.protocol.FullSyncResponse;
import com.branelia.fruit.protocol.IdListPacket;
import com.branelia.fruit.protocol.IndexedRecordResponse;
import com.branelia.fruit.protocol.IntByteRequest;
import com.branelia.fruit.protocol.IntListPacket;
import com.branelia.fruit.protocol.IntListRequest;
import com.branelia.fruit.protocol.IntListResponse;
import com.branelia.fruit.protocol.IntLongRequest;
import com.branelia.fruit.protocol.IntPairRequest;
import com.branelia.fruit.protocol.IntPairRequestB;
import com.branelia.fruit.protocol.IntPairRequestC;
import com.branelia.fruit.protocol.IntPairRequestD;
import com.branelia.fruit.protocol.IntRequest;
import com.branelia.fruit.protocol.IntResponse;
import com.branelia.fruit.protocol.IntResponse2;
import com.branelia.fruit.protocol.ItemListResponse;
import com.branelia.fruit.protocol.ItemListResponse2;
import com.branelia.fruit.protocol.ItemPacket;
import com.branelia.fruit.protocol.LayoutSubmitPacket;
import com.branelia.fruit.protocol.ListPacket;
import com.branelia.fruit.protocol.ListUpdateResponse;
import com.branelia.fruit.protocol.LoginRequest;
import com.branelia.fruit.protocol.LongPacket;
import com.branelia.fruit.protocol.LongRequestPacket;
import com.branelia.fruit.protocol.LongResponse;
import com.branelia.fruit.protocol.MixedRequestPacket;
import com.branelia.fruit.protocol.NamedPacket;
import com.branelia.fruit.protocol.NamedRequestPacket;
import com.branelia.fruit.protocol.NestedIntResponse;
import com.branelia.fruit.protocol.ObjectPairResponse;
import com.branelia.fruit.protocol.ObjectResponse;
import com.branelia.fruit.protocol.PagedRequest;
import com.branelia.fruit.protocol.PairObjectResponse;
import com.branelia.fruit.protocol.PairPacket;
import com.branelia.fruit.protocol.PairRequestPacket;
import com.branelia.fruit.protocol.PairResponse;
import com.branelia.fruit.protocol.PointListResponse;
import com.branelia.fruit.protocol.PositionPacket;
import com.branelia.fruit.protocol.ProfileResponse;
import com.branelia.fruit.protocol.QuickRegisterRequest;
import com.branelia.fruit.protocol.RecordListRequest;
import com.branelia.fruit.protocol.RecordListResponse;
import com.branelia.fruit.protocol.RecordListResponse2;
import com.branelia.fruit.protocol.RecordRequest;
import com.branelia.fruit.protocol.RefRequest;
import com.branelia.fruit.protocol.RefreshEntryRequest;
import com.branelia.fruit.protocol.RefreshEntryStateRequest;
import com.branelia.fruit.protocol.RefreshRecordRequest;
import com.branelia.fruit.protocol.RegisterRequest;
import com.branelia.fruit.protocol.RegisterResponse;
import com.branelia.fruit.protocol.ReqCharacterState;
import com.branelia.fruit.protocol.ReqFourInts;
import com.branelia.fruit.protocol.ReqHeartbeat;
import com.branelia.fruit.protocol.ReqIdList;
import com.branelia.fruit.protocol.ReqIntValue;
import com.branelia.fruit.protocol.ReqItemUse;
import com.branelia.fruit.protocol.ReqLongValue;
import com.branelia.fruit.protocol.ReqPing;
import com.branelia.fruit.protocol.ReqRoleInfo;
import com.branelia.fruit.protocol.ReqShortValue;
import com.branelia.fruit.protocol.ReqStatus;
import com.branelia.fruit.protocol.ReqStringValue;
import com.branelia.fruit.protocol.ResourceUsePacket;
import com.branelia.fruit.protocol.RespBuffList;
import com.branelia.fruit.protocol.RespHeroDetail;
import com.branelia.fruit.protocol.RespHeroList;
import com.branelia.fruit.protocol.RespInfoDetail;
import com.branelia.fruit.protocol.RespItemList;
import com.branelia.fruit.protocol.RespQueryServer;
import com.branelia.fruit.protocol.RespRankArrays;
import com.branelia.fruit.protocol.RespRankBundle;
import com.branelia.fruit.protocol.RespSkillList;
import com.branelia.fruit.protocol.ShortListResponse;
import com.branelia.fruit.protocol.ShortPacket;
import com.branelia.fruit.protocol.SimplePairPacket;
import com.branelia.fruit.protocol.SingleIntPacket;
import com.branelia.fruit.protocol.SingleIntRequest;
import com.branelia.fruit.protocol.SingleIntRequestB;
import com.branelia.fruit.protocol.SixFieldRequest;
import com.branelia.fruit.protocol.SlotListResponse;
import com.branelia.fruit.protocol.StatePairResponse;
import com.branelia.fruit.protocol.StringListRequest;
import com.branelia.fruit.protocol.TextPacket;
import com.branelia.fruit.protocol.TextRequestPacket;
import com.branelia.fruit.protocol.TimedActionPacket;
import com.branelia.fruit.protocol.TimedItemPacket;
import com.branelia.fruit.protocol.TimedPacket;
import com.branelia.fruit.protocol.TimedRequest;
import com.branelia.fruit.protocol.TimedRequestPacket;
import com.branelia.fruit.protocol.UsePacket;
import com.branelia.fruit.protocol.MedalListResponse;
import com.branelia.fruit.storage.PrefsHelper;
import com.branelia.fruit.stats.ConfigReader;
import com.branelia.fruit.stats.Diagnostics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Eagerly created singleton with a private constructor, so every caller that goes through
 * getInstance shares the same client field and therefore the same connection state.
 */
public final class GameService {
   /**
    * Built when the class is initialised, so Diagnostics.create runs once, before the first
    * getInstance call returns.
    */
   private static final GameService INSTANCE = new GameService();

   /**
    * Transport used by every instance method; it is assigned only in the constructor, and
    * reconnect changes where it is connected through connect rather than replacing it.
    */
   private com.branelia.fruit.stats.Diagnostics client;

   private GameService() {
      this.client = com.branelia.fruit.stats.Diagnostics.create();
   }

   public static GameService getInstance() {
      return INSTANCE;
   }

   /**
    * Sends the user id, both strings and the type in one packet and returns the single int the
    * server writes into IntResponse2, with no cache resolution.
    */
   public int submitRecord(int userId, String title, String content, int type) throws GameException {
      TextRequestPacket request = new TextRequestPacket(userId, title, content, type);
      IntResponse2 response = new IntResponse2();
      this.client.send(request, response);
      return response.getValue();
   }

   /**
    * Separate from the registration done inside login: this sends a TextPacket and returns only
    * the int from the reply, storing nothing in preferences.
    */
   public int registerAccount(String name, String password, String extra) throws GameException {
      TextPacket request = new TextPacket(name, password, extra);
      IntResponse response = new IntResponse();
      this.client.send(request, response);
      return response.getValue();
   }

   /**
    * The two bytes travel alongside the user id, and the result is the long read back from
    * LongResponse.
    */
   public long fetchCounter(int userId, byte first, byte second) throws GameException {
      IntByteRequest request = new IntByteRequest(userId, first, second);
      LongResponse response = new LongResponse();
      this.client.send(request, response);
      return response.getValue();
   }

   /**
    * Session entry point: the connection check, the credential lookup, optional registration and
    * the login request run in that order, and a GameException from any send stops the sequence
    * there.
    */
   public NestedIntResponse login(String registerInfo) throws GameException {
      // Checking the connection first means the registration requests below already go over a
      // connected client; reconnect asks for an address and port and connects there.
      if (!this.client.isConnected()) {
         reconnect();
      }
      // Credentials are read from the app's private preferences via GameContext; missing keys fall
      // back to id -1 and an empty password, which sends a fresh install into the registration
      // branch.
      SharedPreferences prefs = GameContext.getInstance().getContext()
            .getSharedPreferences("com.branelia.fruit.sharedPreferences", Context.MODE_PRIVATE);
      UserInfo user = new UserInfo();
      // When prefs is null, the UserInfo keeps its constructor defaults and the id check below
      // decides the path on those values.
      if (prefs != null) {
         user.setId(prefs.getInt("USERID", -1));
         user.setPassword(prefs.getString("PASSWORD", ""));
      }
      // No stored credentials: register a new account and remember it
      if (user.getId() == -1) {
         // Registration only happens when the id is -1 and the stored password is null or blank
         // after trimming; an id of -1 with a non-blank password goes straight to the login
         // request with those values.
         String password = user.getPassword();
         if (password == null || password.trim().length() == 0) {
            RegisterRequest registerRequest = new RegisterRequest(registerInfo);
            RegisterResponse registerResponse = new RegisterResponse();
            this.client.send(registerRequest, registerResponse);
            user = registerResponse.getUser();
            // A registered user whose id comes back as 0 is replaced by the hero from a
            // QuickRegisterRequest reply, so the user saved below is the one from whichever
            // request succeeded last.
            if (user.getId() == 0) {
               QuickRegisterRequest quickRequest = new QuickRegisterRequest();
               RespHeroDetail quickResponse = new RespHeroDetail();
               this.client.send(quickRequest, quickResponse);
               user = quickResponse.getHero();
            }
            // The new user is handed to PrefsHelper before the login request is sent, so it is
            // saved even if login then throws GameException.
            PrefsHelper.saveUser(user);
         }
      }
      // The whole NestedIntResponse is returned instead of a single value, leaving the caller to
      // read its fields.
      LoginRequest request = new LoginRequest(user);
      NestedIntResponse response = new NestedIntResponse();
      this.client.send(request, response);
      return response;
   }

   /**
    * Both records in the reply have their shop items resolved before returning; the reply needs at
    * least two records, since get(0) and get(1) are read unconditionally and each is cast to
    * Reward.
    */
   public DualRecordResponse loadBoardList(int userId, int type, short page, String name) throws GameException {
      NamedRequestPacket request = new NamedRequestPacket(userId, type, page, name);
      DualRecordResponse response = new DualRecordResponse();
      this.client.send(request, response);
      CacheManager.resolveShopItems(((Reward)response.getRecords().get(0)).getItems());
      CacheManager.resolveShopItems(((Reward)response.getRecords().get(1)).getItems());
      return response;
   }

   /**
    * Pattern shared by most Reward-returning methods here: send, let CacheManager resolve the shop
    * items of the reward in place, then return that same reward object from the response.
    */
   public Reward loadItem(int userId, int type, long id) throws GameException {
      LongRequestPacket request = new LongRequestPacket(userId, type, id);
      RespInfoDetail response = new RespInfoDetail();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getInfo().getItems());
      return response.getInfo();
   }

   /**
    * Same flow as loadItem, with an extra flag byte carried in a TimedPacket.
    */
   public Reward loadItemWithFlag(int userId, int type, long id, byte flag) throws GameException {
      TimedPacket request = new TimedPacket(userId, type, id, flag);
      RespInfoDetail response = new RespInfoDetail();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getInfo().getItems());
      return response.getInfo();
   }

   public Reward applyItemToSlot(int userId, int itemId, Crop crop, short slot) throws GameException {
      // The crop's current growth value goes into the request. After the reply arrives, the
      // caller's crop gets its growth replaced with the server's state, so the Crop passed in is
      // mutated.
      ResourceUsePacket request = new ResourceUsePacket(userId, itemId, crop.getGrowth().getExpiry(), slot);
      ObjectPairResponse response = new ObjectPairResponse();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getPrimary().getItems());
      crop.setGrowth(CacheManager.resolvePlantRefs(response.getSecondary()));
      return response.getPrimary();
   }

   /**
    * The timestamp is passed before the type here, matching TimedActionPacket's constructor; the
    * reply is handled like loadItem.
    */
   public Reward loadByTime(int userId, long time, int type) throws GameException {
      TimedActionPacket request = new TimedActionPacket(userId, time, type);
      RespInfoDetail response = new RespInfoDetail();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getInfo().getItems());
      return response.getInfo();
   }

   /**
    * The caller's UserBuilding supplies only its key to the request, then is overwritten in place
    * with copyFrom, so every existing reference to it sees the server's version afterwards.
    */
   public Reward refreshEntry(int userId, UserBuilding building) throws GameException {
      RefreshEntryRequest request = new RefreshEntryRequest(userId, building.getKey());
      BuildingResponse response = new BuildingResponse();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getReward().getItems());
      UserBuilding updated = response.getBuilding();
      // The fresh building gets GameData.player as its location before CacheManager resolves its
      // field item, and only that resolved copy is copied into the caller's object.
      updated.setLocation(GameData.player);
      CacheManager.resolveFieldItem(updated);
      building.copyFrom(updated);
      return response.getReward();
   }

   /**
    * Same flow as refreshEntry, with an extra state short sent alongside the building key.
    */
   public Reward refreshEntryWithState(int userId, UserBuilding building, short state) throws GameException {
      RefreshEntryStateRequest request = new RefreshEntryStateRequest(userId, building.getKey(), state);
      BuildingResponse response = new BuildingResponse();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getReward().getItems());
      UserBuilding updated = response.getBuilding();
      updated.setLocation(GameData.player);
      CacheManager.resolveFieldItem(updated);
      building.copyFrom(updated);
      return response.getReward();
   }

   public Reward upgradeBuilding(int userId, Crop crop, int type, long id) throws GameException {
      // Like applyItemToSlot, this mutates the caller's crop with the growth taken from the
      // secondary part of the reply.
      DoubleLongPacket request = new DoubleLongPacket(userId, crop.getGrowth().getExpiry(), type, id);
      StatePairResponse response = new StatePairResponse();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getPrimary().getItems());
      crop.setGrowth(CacheManager.resolvePlantRefs(response.getSecondary()));
      return response.getPrimary();
   }

   /**
    * Unlike applyItemToSlot, the whole crop goes into the request and is not updated from the
    * reply; only the returned reward is resolved.
    */
   public Reward harvestCrop(int userId, Crop crop, long id) throws GameException {
      ReqCharacterState request = new ReqCharacterState(userId, crop, id);
      RespInfoDetail response = new RespInfoDetail();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getInfo().getItems());
      return response.getInfo();
   }

   /**
    * The whole ItemTemplate and the target position go into the request; the reply is handled like
    * loadItem.
    */
   public Reward moveUnit(int userId, ItemTemplate template, short position) throws GameException {
      FarmActionPacket request = new FarmActionPacket(userId, template, position);
      RespInfoDetail response = new RespInfoDetail();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getInfo().getItems());
      return response.getInfo();
   }

   /**
    * The level parameter is a boxed Short handed straight to ShortPacket; the reply is handled
    * like loadItem.
    */
   public Reward changeLevel(int userId, Short level) throws GameException {
      ShortPacket request = new ShortPacket(userId, level);
      RespInfoDetail response = new RespInfoDetail();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getInfo().getItems());
      return response.getInfo();
   }

   /**
    * Sends the short item id and returns the resolved reward for the purchase.
    */
   public Reward buyItem(int userId, short itemId) throws GameException {
      ReqShortValue request = new ReqShortValue(userId, itemId);
      RespInfoDetail response = new RespInfoDetail();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getInfo().getItems());
      return response.getInfo();
   }

   /**
    * The type short and the two longs go into a DoubleLongShortPacket; loadEvent takes the same
    * arguments but sends a TimedRequest instead.
    */
   public Reward playEvent(int userId, short type, long first, long second) throws GameException {
      DoubleLongShortPacket request = new DoubleLongShortPacket(userId, type, first, second);
      RespInfoDetail response = new RespInfoDetail();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getInfo().getItems());
      return response.getInfo();
   }

   public Reward exchangeGoods(UserInfo user, long id, Crop crop, short amount) throws GameException {
      // The whole UserInfo, not only an id, is passed into the request together with the crop and
      // amount.
      PositionPacket request = new PositionPacket(user, id, crop, amount);
      FarmResponse response = new FarmResponse();
      this.client.send(request, response);
      // The caller's crop takes its growth from the reply's stats. The harvest part of the reply is
      // the Reward that is returned.
      crop.setGrowth(CacheManager.resolvePlantRefs(response.getStats()));
      CacheManager.resolveShopItems(response.getHarvest().getItems());
      return response.getHarvest();
   }

   /**
    * The found user is returned directly from RespHeroDetail without any CacheManager step.
    */
   public UserInfo findUserByName(int userId, int type, String name) throws GameException {
      ReqStringValue request = new ReqStringValue(userId, type, name);
      RespHeroDetail response = new RespHeroDetail();
      this.client.send(request, response);
      return response.getHero();
   }

   /**
    * The raw result object is turned into a Crop by CacheManager.resolveEffect, and that resolved
    * object is what the caller receives.
    */
   public Crop getCityInfo(int userId, long id) throws GameException {
      IntLongRequest request = new IntLongRequest(userId, id);
      ObjectResponse response = new ObjectResponse();
      this.client.send(request, response);
      return CacheManager.resolveEffect(response.getResult());
   }

   /**
    * Returns the raw List produced by CacheManager.resolveEffects over the reply's items;
    * listRankings does the same for its own request.
    */
   public List listFriends(int userId) throws GameException {
      SingleIntRequestB request = new SingleIntRequestB(userId);
      RespItemList response = new RespItemList();
      this.client.send(request, response);
      return CacheManager.resolveEffects(response.getItems());
   }

   public List listRankings(int userId, int type) throws GameException {
      ExtendedPairPacket request = new ExtendedPairPacket(userId, type);
      RespItemList response = new RespItemList();
      this.client.send(request, response);
      return CacheManager.resolveEffects(response.getItems());
   }

   /**
    * The reply's records go through GameData.submitItems, and that call's return value is what the
    * caller gets.
    */
   public List listMailBoxes(int userId, int first, int second, int third, int fourth, long time) throws GameException {
      SixFieldRequest request = new SixFieldRequest(userId, first, third, second, fourth, time);
      RecordListResponse response = new RecordListResponse();
      this.client.send(request, response);
      return GameData.submitItems(response.getRecords());
   }

   /**
    * A null or empty id list skips the network entirely and yields a new empty ArrayList;
    * otherwise the response's list is returned as delivered, without cache resolution.
    */
   public List batchQuery(int userId, List ids) throws GameException {
      List result;
      if(ids != null && ids.size() != 0) {
         IntListPacket request = new IntListPacket(userId, ids);
         RecordListResponse2 response = new RecordListResponse2();
         this.client.send(request, response);
         result = response.getItems();
      } else {
         result = new ArrayList();
      }

      return result;
   }

   /**
    * The requesting id comes from GameData.player rather than a parameter, so the player must
    * already be set or getId throws NullPointerException; the returned profiles are resolved
    * through CacheManager.resolveUsers.
    */
   public List fetchProfiles(List ids) throws GameException {
      ReqIdList request = new ReqIdList(GameData.player.getId(), ids);
      RespHeroList response = new RespHeroList();
      this.client.send(request, response);
      return CacheManager.resolveUsers(response.getHeroes());
   }

   /**
    * Four flag bytes plus the page's count and page size go into the request, and the same
    * ResultPage is handed to the response; since nothing is returned, the caller reads results
    * through that page.
    */
   public void setFlags(int userId, byte first, byte second, byte third, byte fourth, ResultPage page) throws GameException {
      CompositePacket request = new CompositePacket(userId, first, second, third, fourth, page.getCount(), page.getPageSize());
      FullSyncResponse response = new FullSyncResponse(page);
      this.client.send(request, response);
   }

   /**
    * Nothing is read from the EmptyResponse; the call either completes or throws GameException
    * from send.
    */
   public void sendNotice(int userId, long first, long second, byte type) throws GameException {
      ReqItemUse request = new ReqItemUse(userId, first, second, type);
      EmptyResponse response = new EmptyResponse();
      this.client.send(request, response);
   }

   /**
    * Like setFlags, the page's count and size are read into the request first, then the same page
    * is given to ListUpdateResponse as the place results go.
    */
   public void pushUpdate(int userId, long id, ResultPage page) throws GameException {
      MixedRequestPacket request = new MixedRequestPacket(userId, id, page.getCount(), page.getPageSize());
      ListUpdateResponse response = new ListUpdateResponse(page);
      this.client.send(request, response);
   }

   /**
    * Same page handling as pushUpdate, with the ItemStats carried in a ReqRoleInfo.
    */
   public void pushItemUpdate(int userId, ItemStats stats, ResultPage page) throws GameException {
      ReqRoleInfo request = new ReqRoleInfo(userId, page.getCount(), page.getPageSize(), stats);
      ListUpdateResponse response = new ListUpdateResponse(page);
      this.client.send(request, response);
   }

   /**
    * Submits the whole SlotSet in one packet, and only completion or a GameException comes back.
    */
   public void removeItem(int userId, SlotSet slots) throws GameException {
      LayoutSubmitPacket request = new LayoutSubmitPacket(userId, slots);
      EmptyResponse response = new EmptyResponse();
      this.client.send(request, response);
   }

   /**
    * Page handling as in setFlags, with a CompositeResponse built around the caller's page.
    */
   public void pushCityUpdate(int userId, Crop crop, ResultPage page) throws GameException {
      RecordRequest request = new RecordRequest(userId, crop, page.getCount(), page.getPageSize());
      CompositeResponse response = new CompositeResponse(page);
      this.client.send(request, response);
   }

   /**
    * No user id is passed; the Record alone makes up the request.
    */
   public void sendMessage(Record record) throws GameException {
      NamedPacket request = new NamedPacket(record);
      EmptyResponse response = new EmptyResponse();
      this.client.send(request, response);
   }

   /**
    * Uses the one-argument send with no response object and declares no GameException; a null user
    * is ignored without sending anything.
    */
   public void saveUser(UserInfo user) {
      if(user != null) {
         RefRequest request = new RefRequest(user);
         this.client.send(request);
      }

   }

   /**
    * No user id is passed; the building, plant and type make up the whole request.
    */
   public void attackTarget(UserBuilding building, PlantInstance plant, int type) throws GameException {
      UsePacket request = new UsePacket(building, plant, type);
      EmptyResponse response = new EmptyResponse();
      this.client.send(request, response);
   }

   /**
    * Returns the PairResponse itself, with no CacheManager step.
    */
   public PairResponse loadTaskState(int userId, int taskId) throws GameException {
      SingleIntRequest request = new SingleIntRequest(userId, taskId);
      PairResponse response = new PairResponse();
      this.client.send(request, response);
      return response;
   }

   /**
    * Two steps on the reply: the rank reward's shop items are resolved, then the short ids are
    * converted by CacheManager.toItems and stored back as entries, so callers read entries instead
    * of the raw shorts.
    */
   public RespRankBundle loadResource(int userId, long id) throws GameException {
      ReqLongValue request = new ReqLongValue(userId, id);
      RespRankBundle response = new RespRankBundle();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getRank().getItems());
      response.setEntries(CacheManager.toItems(response.getShorts()));
      return response;
   }

   /**
    * Same reply handling as loadItem, but the request is a TimedRequestPacket.
    */
   public Reward loadBuilding(int userId, int type, long id) throws GameException {
      TimedRequestPacket request = new TimedRequestPacket(userId, type, id);
      RespInfoDetail response = new RespInfoDetail();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getInfo().getItems());
      return response.getInfo();
   }

   /**
    * Flag variant of loadBuilding, carried in a TimedItemPacket.
    */
   public Reward loadBuildingWithFlag(int userId, int type, long id, byte flag) throws GameException {
      TimedItemPacket request = new TimedItemPacket(userId, type, id, flag);
      RespInfoDetail response = new RespInfoDetail();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getInfo().getItems());
      return response.getInfo();
   }

   /**
    * Same write-back as refreshEntry: the caller's building is overwritten with the resolved
    * server copy located at GameData.player.
    */
   public Reward refreshRecord(int userId, UserBuilding building) throws GameException {
      RefreshRecordRequest request = new RefreshRecordRequest(userId, building.getKey());
      BuildingResponse response = new BuildingResponse();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getReward().getItems());
      UserBuilding updated = response.getBuilding();
      updated.setLocation(GameData.player);
      CacheManager.resolveFieldItem(updated);
      building.copyFrom(updated);
      return response.getReward();
   }

   /**
    * The id list is passed through without the null or empty guard used by batchQuery and
    * checkInItems.
    */
   public Reward loadByIds(int userId, List ids) throws GameException {
      IdListPacket request = new IdListPacket(userId, ids);
      RespInfoDetail response = new RespInfoDetail();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getInfo().getItems());
      return response.getInfo();
   }

   /**
    * Same arguments as playEvent, sent as a TimedRequest; the reply is handled like loadItem.
    */
   public Reward loadEvent(int userId, short type, long first, long second) throws GameException {
      TimedRequest request = new TimedRequest(userId, type, first, second);
      RespInfoDetail response = new RespInfoDetail();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getInfo().getItems());
      return response.getInfo();
   }

   /**
    * The reply's short entries are converted to items by CacheManager.toItems, and that list is
    * returned.
    */
   public List listMarket(int userId) throws GameException {
      DefaultStatePacket request = new DefaultStatePacket(userId);
      ShortListResponse response = new ShortListResponse();
      this.client.send(request, response);
      return CacheManager.toItems(response.getEntries());
   }

   /**
    * The skills in the reply are resolved through CacheManager.resolveFieldItems before they are
    * returned.
    */
   public List listGuildMembers(int userId, int first, int second, int third, int fourth, long time) throws GameException {
      ReqFourInts request = new ReqFourInts(userId, first, third, second, fourth, time);
      RespSkillList response = new RespSkillList();
      this.client.send(request, response);
      return CacheManager.resolveFieldItems(response.getSkills());
   }

   /**
    * A ReqPing is sent to obtain an address and port, then the shared client connects there; login
    * calls this when the client reports it is not connected.
    */
   public void reconnect() throws GameException {
      RespQueryServer response = new RespQueryServer();
      this.client.send(new ReqPing(), response);
      this.client.connect(response.getAddress(), response.getPort());
   }

   /**
    * Sends the whole UserInfo; nothing is read from the reply.
    */
   public void syncProfile(UserInfo user) throws GameException {
      CharacterInfoPacket request = new CharacterInfoPacket(user);
      EmptyResponse response = new EmptyResponse();
      this.client.send(request, response);
   }

   /**
    * Sends only the user id; the reply is handled like loadItem.
    */
   public Reward loadHero(int userId) throws GameException {
      SingleIntPacket request = new SingleIntPacket(userId);
      RespInfoDetail response = new RespInfoDetail();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getInfo().getItems());
      return response.getInfo();
   }

   /**
    * Returns the int values from the reply as delivered, without cache resolution; fetchPrizes
    * returns the same kind of list.
    */
   public List listSkills(int userId, int type) throws GameException {
      IntPairRequestC request = new IntPairRequestC(userId, type);
      IntListResponse response = new IntListResponse();
      this.client.send(request, response);
      return response.getValues();
   }

   /**
    * The buffs in the reply are resolved through CacheManager.resolveSeeds, and that list is
    * returned.
    */
   public List listAuctions(int userId, int first, int second, int third, int fourth, long time) throws GameException {
      ReqStatus request = new ReqStatus(userId, first, third, second, fourth, time);
      RespBuffList response = new RespBuffList();
      this.client.send(request, response);
      return CacheManager.resolveSeeds(response.getBuffs());
   }

   /**
    * Carries no user id; the call only completes or throws GameException.
    */
   public void heartbeat() throws GameException {
      ReqHeartbeat request = new ReqHeartbeat();
      EmptyResponse response = new EmptyResponse();
      this.client.send(request, response);
   }

   /**
    * Sends the target id with the user id; nothing is read back.
    */
   public void removePlant(int userId, long targetId) throws GameException {
      LongPacket request = new LongPacket(userId, targetId);
      EmptyResponse response = new EmptyResponse();
      this.client.send(request, response);
   }

   /**
    * No empty check here, so an empty or null list is still passed to RecordListRequest and sent.
    */
   public void deleteFriends(int userId, List ids) throws GameException {
      RecordListRequest request = new RecordListRequest(userId, ids);
      EmptyResponse response = new EmptyResponse();
      this.client.send(request, response);
   }

   /**
    * Resolves every reward in the reply's array, then converts the short ids into entries, as
    * loadResource does for its single reward.
    */
   public RespRankArrays loadDailyReward(int userId) throws GameException {
      ReqIntValue request = new ReqIntValue(userId);
      RespRankArrays response = new RespRankArrays();
      this.client.send(request, response);
      Reward[] rewards = response.getInfos();

      // A null array from getInfos would make this loop throw NullPointerException before the
      // entries step runs.
      for(Reward reward : rewards) {
         CacheManager.resolveShopItems(reward.getItems());
      }

      response.setEntries(CacheManager.toItems(response.getShorts()));
      return response;
   }

   /**
    * Same guard as batchQuery: a null or empty list returns a new empty ArrayList without a
    * request.
    */
   public List checkInItems(int userId, List ids) throws GameException {
      List result;
      if(ids != null && ids.size() != 0) {
         IntListRequest request = new IntListRequest(userId, ids);
         ItemListResponse response = new ItemListResponse();
         this.client.send(request, response);
         result = response.getItems();
      } else {
         result = new ArrayList();
      }

      return result;
   }

   /**
    * Sends the guild id with the user id; nothing is read back.
    */
   public void joinGuild(int userId, int guildId) throws GameException {
      IntPairRequest request = new IntPairRequest(userId, guildId);
      EmptyResponse response = new EmptyResponse();
      this.client.send(request, response);
   }

   /**
    * Returns nothing; the snapshot has its references resolved and is then merged into GameData
    * through applyEntries, and the request carries GameData.noticeVersion.
    */
   public void loadMap(int userId) throws GameException {
      ItemPacket request = new ItemPacket(userId, (byte)0, 131072, GameData.noticeVersion);
      ProfileResponse response = new ProfileResponse();
      this.client.send(request, response);
      LayoutSnapshot snapshot = response.getProfile();
      CacheManager.resolveRefs(snapshot);
      GameData.applyEntries(snapshot);
   }

   /**
    * Sends nothing for a null or empty list, so callers can pass an empty result without a round
    * trip.
    */
   public void reportPhones(int userId, List ids) throws GameException {
      if(ids != null && ids.size() != 0) {
         StringListRequest request = new StringListRequest(userId, ids);
         EmptyResponse response = new EmptyResponse();
         this.client.send(request, response);
      }

   }

   /**
    * Sends the position with the user id; nothing is read back.
    */
   public void moveHero(int userId, int position) throws GameException {
      PairPacket request = new PairPacket(userId, position);
      EmptyResponse response = new EmptyResponse();
      this.client.send(request, response);
   }

   /**
    * Unlike loadMap, this returns the snapshot unresolved and leaves GameData unchanged, although
    * it still sends GameData.noticeVersion.
    */
   public LayoutSnapshot loadMapTiles(int userId) throws GameException {
      ItemPacket request = new ItemPacket(userId, (byte)0, 262144, GameData.noticeVersion);
      ProfileResponse response = new ProfileResponse();
      this.client.send(request, response);
      return response.getProfile();
   }

   /**
    * Sorts the resolved list in place by natural order, so its elements must be Comparable and the
    * list from resolveFieldItems must be modifiable, or Collections.sort throws.
    */
   public List loadSortedNews(int userId, int type) throws GameException {
      SimplePairPacket request = new SimplePairPacket(userId, type);
      ItemListResponse2 response = new ItemListResponse2();
      this.client.send(request, response);
      List news = CacheManager.resolveFieldItems(response.getItems());
      Collections.sort(news);
      return news;
   }

   /**
    * The id list goes into a ListPacket as given, with no empty guard.
    */
   public List fetchPrizes(int userId, List ids) throws GameException {
      ListPacket request = new ListPacket(userId, ids);
      IntListResponse response = new IntListResponse();
      this.client.send(request, response);
      return response.getValues();
   }

   /**
    * Only the reward inside the response has its shop items resolved; the whole PairObjectResponse
    * is returned.
    */
   public PairObjectResponse loadRanking(int userId) throws GameException {
      IntRequest request = new IntRequest(userId);
      PairObjectResponse response = new PairObjectResponse();
      this.client.send(request, response);
      CacheManager.resolveShopItems(response.getReward().getItems());
      return response;
   }

   /**
    * The medals in the reply are resolved through CacheManager.resolveGoodsRefs and returned as a
    * raw List.
    */
   public List listTasks(int userId, int type) throws GameException {
      IntPairRequestD request = new IntPairRequestD(userId, type);
      MedalListResponse response = new MedalListResponse();
      this.client.send(request, response);
      return CacheManager.resolveGoodsRefs(response.getMedals());
   }

   /**
    * The page number goes with the user id, and the reply's slots are resolved through
    * CacheManager.resolveItemRefs.
    */
   public List listInvites(int userId, int page) throws GameException {
      PagedRequest request = new PagedRequest(userId, page);
      SlotListResponse response = new SlotListResponse();
      this.client.send(request, response);
      return CacheManager.resolveItemRefs(response.getSlots());
   }

   /**
    * Returns the sessions list from the reply unresolved.
    */
   public List listRecords(int userId, int type) throws GameException {
      IntPairRequestB request = new IntPairRequestB(userId, type);
      PointListResponse response = new PointListResponse();
      this.client.send(request, response);
      return response.getSessions();
   }

   /**
    * The caller supplies the version instead of GameData.noticeVersion; with the byte set to 0,
    * the snapshot comes back unresolved and GameData is left unchanged.
    */
   public LayoutSnapshot loadMapView(int userId, int version) throws GameException {
      ItemPacket request = new ItemPacket(userId, (byte)0, 485364, version);
      ProfileResponse response = new ProfileResponse();
      this.client.send(request, response);
      return response.getProfile();
   }

   /**
    * Differs from loadMapView only in sending byte 1 and returning the snapshot after
    * CacheManager.resolveRefs; it is not applied to GameData.
    */
   public LayoutSnapshot loadMapRegion(int userId, int version) throws GameException {
      ItemPacket request = new ItemPacket(userId, (byte)1, 485364, version);
      ProfileResponse response = new ProfileResponse();
      this.client.send(request, response);
      return CacheManager.resolveRefs(response.getProfile());
   }

   /**
    * Every unit reward in the reply's array has its shop items resolved before the whole response
    * is returned; a null array would throw in the loop.
    */
   public IndexedRecordResponse loadTeam(int userId, int teamId) throws GameException {
      PairRequestPacket request = new PairRequestPacket(userId, teamId);
      IndexedRecordResponse response = new IndexedRecordResponse();
      this.client.send(request, response);
      Reward[] units = response.getUnits();

      for(Reward unit : units) {
         CacheManager.resolveShopItems(unit.getItems());
      }

      return response;
   }

   /**
    * Static, so it bypasses the shared client; any Exception from ConfigReader.upload, runtime
    * ones included, is rethrown as a GameException with a fixed message and the original as its
    * cause.
    */
   public static void uploadAvatar(long userId, File file) throws GameException {
      try {
         ConfigReader.upload(userId, file);
      } catch (Exception e) {
         throw new GameException("上传头像失败", e);
      }
   }
}

/*
 * Holds the game's configuration tables and a user cache in static fields, and uses them to fill
 * in object references on model data by looking up the numeric ids that data carries. The
 * error-code and dictionary tables load when the class loads. initAll must run before any other
 * table is used, because until then those fields are null. Each resolve method sets the looked-up
 * objects on the given model instances and returns the same instance or list. User ids are
 * gathered without duplicates, fetched in one userCache.getItems call and matched back by id. Most
 * lookups throw GameException on failure, while getItem, getFarmUi, getPlant and getFarmSkill
 * return null instead.
 */
package com.branelia.fruit.cache;

import android.util.Log;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.image.ImageLoader;
import com.branelia.fruit.model.Building;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.CropConfig;
import com.branelia.fruit.model.Detail;
import com.branelia.fruit.model.Entry;
import com.branelia.fruit.model.EntryText;
import com.branelia.fruit.model.HarvestEntry;
import com.branelia.fruit.model.ItemInfo2;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.LayoutSnapshot;
import com.branelia.fruit.model.ListDelta;
import com.branelia.fruit.model.Medal;
import com.branelia.fruit.model.MedalState;
import com.branelia.fruit.model.Mission;
import com.branelia.fruit.model.Notice;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.PlantSlot;
import com.branelia.fruit.model.Progress;
import com.branelia.fruit.model.SlotSet;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.model.TileEntry;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CacheManager {

	/**
	 * Source of user records by id: getItems takes a list of ids and getItem takes one. Every
	 * method here that attaches an owner, sender or trade party goes through it.
	 */
	public static SoftItemCache userCache;
	
	public static ItemTable itemCache;
	
	public static SeedTable cropCache;
	
	public static SiteTable siteCache;
	
	public static SiteEffectTable siteEffectCache;
	
	public static SkillTable skillCache;
	
	public static BuildingTable buildingCache;
	
	public static MedalTable medalCache;
	
	public static FarmerTalkTable farmerTalkCache;
	
	public static GuardTable guardCache;
	
	public static ErrCodeCache errCodeCache;
	
	/**
	 * Created only by the static initialiser; initAll neither replaces nor reloads it.
	 */
	public static DictCache dictCache;
	
	public static BuildingProductTable buildingProductCache;
	
	public static FarmUiCache farmUiCache;
	
	public static SeedActionTable seedActionCache;
	
	public static FarmSkillCache farmSkillCache;
	
	public static QuestTable questCache;
	
	public static QuestEffectTable questEffectCache;
	
	public static FarmShowCache farmShowCache;
	
	/**
	 * Not constructed here: initAll assigns whatever the static TileCache.load returns.
	 */
	public static TileCache tileCache;
	
	public static EventSeedCache eventSeedCache;
	
	public static UserTable userTableCache;
	
	static{
		// Error codes and the dictionary are loaded when the class loads, before initAll runs, so
		// their lookups work early. A GameException here is logged and class initialisation still
		// completes.
		try {
			errCodeCache = new ErrCodeCache();
			errCodeCache.load();
			
			dictCache = new DictCache();
			dictCache.load();
		} catch (GameException e) {
			Log.e("CacheMgr",e.getMessage(),e);
		}
	}
	
	/**
	 * Constructs every table first and then loads them in a fixed order, so each constructed table
	 * is non-null even if a load fails part way. A GameException from any load stops the sequence
	 * and leaves the later tables constructed but not loaded. errCodeCache is replaced here by a
	 * fresh instance and loaded again, while dictCache keeps the one from the static initialiser.
	 */
	public static void initAll() throws GameException {
		userCache = new SoftItemCache();
		itemCache = new ItemTable();
		cropCache = new SeedTable();
		siteCache = new SiteTable();
		siteEffectCache = new SiteEffectTable();
		skillCache = new SkillTable();
		buildingCache = new BuildingTable();
		medalCache = new MedalTable();
		farmerTalkCache = new FarmerTalkTable();
		userTableCache =new UserTable();
		guardCache = new GuardTable();
		errCodeCache = new ErrCodeCache();
		buildingProductCache = new BuildingProductTable();
		farmUiCache = new FarmUiCache();
		seedActionCache = new SeedActionTable();
		farmSkillCache = new FarmSkillCache();
		questEffectCache = new QuestEffectTable();
		questCache = new QuestTable();
		farmShowCache = new FarmShowCache();
		eventSeedCache = new EventSeedCache();
		userTableCache.load();
		itemCache.load();
		cropCache.load();
		siteCache.load();
		siteEffectCache.load();
		skillCache.load();
		buildingCache.load();
		medalCache.load();
		farmerTalkCache.load();
		guardCache.load();
		errCodeCache.load();
		buildingProductCache.load();
		farmUiCache.load();
		seedActionCache.load();
		farmSkillCache.load();
		questEffectCache.load();
		questCache.load();
		farmShowCache.load();
		eventSeedCache.load();
		tileCache = TileCache.load();
	}
	
	public static UserInfo resolveUser(UserInfo so) throws
			GameException {
		// Slot ids and occupants are parallel arrays. For each non-zero id, the item row goes into
		// the occupant array at the same index; a zero id leaves that occupant unchanged. The
		// occupant array must be at least as long as the id array.
		SlotSet param = so.getSlotSet();
		if(param!=null){
			for (int i = 0; i < param.getSlotIds().length; i++) {
				if (param.getSlotIds()[i] == 0)
					continue;
				param.getSlotOccupants()[i] = (ItemTemplate) itemCache.getRow
				(param.getSlotIds()[i]);
			}
		}
		return so;
	}
	
	/**
	 * Resolves each element in place; every element must be a UserInfo, or the cast throws
	 * ClassCastException.
	 */
	public static List resolveUsers(List users) throws GameException{
		for(Iterator it = users.iterator(); it.hasNext();){
			UserInfo user = (UserInfo)it.next();
			resolveUser(user);
		}
		return users;
	}
	
	/**
	 * getRepeats keys both the crop table and seedActionCache, and getMaxRepeats keys the item table.
	 * The skill is set again here through skillCache directly, so a failed lookup throws instead of
	 * leaving null.
	 */
	public static Mission resolvePlantRefs(Mission mission)
	throws GameException {
		CropConfig plant = resolvePlant((CropConfig)
				cropCache.getRow(mission.getRepeats()));
		if (plant.getExpReward() != 0)
			plant.setSkill((Skill) skillCache.getRow(plant.getExpReward()));
		mission.setTrigger(plant);
		// Tiers are every seedActionCache row found for the same repeats value that picked the
		// crop config above.
		mission.setTiers(seedActionCache.findRows(mission.getRepeats()));
		mission.setTarget((ItemTemplate)
				itemCache.getRow(mission.getMaxRepeats()));
		return mission;
	}

	
	/**
	 * Each section runs only when its array is present, and each works on the value held in the
	 * ListDelta entries. All buildings get the current player as their location before their slots
	 * are resolved.
	 */
	public static LayoutSnapshot resolveRefs(LayoutSnapshot s) throws GameException {
		if (s.buildings != null) {
			for (int i = 0; i < s.buildings.length; i++) {
				UserBuilding fe = (UserBuilding) s.buildings[i].getValue();
				fe.setLocation(GameData.player);
				resolveFieldItem(fe);
				// Runs after resolveFieldItem, which sets the building whose icon is queued for
				// preloading here.
				ImageLoader.getInstance().preloadToCache(fe.getBuilding().getIcon(), GameContext.imageBaseUrl);
			}
		}
		if (s.medals != null) {
			for (int i = 0; i < s.medals.length; i++) {
				MedalState mg = (MedalState) s.medals[i].getValue();

				mg.setMedal((Medal) medalCache.getRow(mg.getMedalId()));
			}
		}
		if (s.plantInstances != null) {
			for (int i = 0; i < s.plantInstances.length; i++) {
				PlantInstance pr = (PlantInstance) s.plantInstances[i].getValue();
				pr.setTemplate((ItemTemplate) itemCache.getRow(pr
						.getOrder()));
			}
		}
		if (s.crops != null) {
			for (int i = 0; i < s.crops.length; i++) {
				Crop ap = (Crop) s.crops[i].getValue();
				resolveEffect(ap);
			}
		}
		if (s.missions != null) {
			for (ListDelta ld : s.missions) {
				Mission ap = (Mission) ld.getValue();
				resolvePlantRefs(ap);
			}
		}
		if (s.notices != null) {
			for (int i = 0; i < s.notices.length; i++) {
				Notice pa = (Notice) s.notices[i].getValue();
				resolveAttachment(pa);
			}
		}
		// skills is rebuilt from skillIds. Each new ListDelta copies the op and swaps the id for
		// its Skill row, so skills always has the same length as skillIds.
		if (s.skillIds != null) {
			s.skills = new ListDelta[s.skillIds.length];
			for (int i = 0; i < s.skills.length; i++) {
				s.skills[i] = new ListDelta();
				s.skills[i].setOp(s.skillIds[i].getOp());
				s.skills[i]
						.setValue((Skill) skillCache.getRow(s.skillIds[i].getValue()));
			}
		}
		if (s.plantSlots != null) {
			for (int i = 0; i < s.plantSlots.length; i++) {
				PlantSlot pe = (PlantSlot) s.plantSlots[i].getValue();
				// Each plant slot's id picks a questCache row, and that row's entries are all
				// questEffectCache rows for its id. Entries of kind 7 also get an item template
				// looked up by their price, narrowed to short.
				Detail q = (Detail)questCache.getRow(pe.getSlotId());
				List<Entry> eh = questEffectCache.findRows(
						q.getId());
				for(Entry eh2:eh){
					if(eh2.getKind() == 7)
						eh2.setTemplate((ItemTemplate) itemCache
								.getRow((short) eh2.getPrice()));
				}
				q.setEntries(eh);
				pe.setCrop(q);
			}
		}
		if(s.progresses!=null){
			for(int i = 0; i<s.progresses.length; i++){
				Progress tr = (Progress)s.progresses[i].getValue();
				resolveTrade(tr);
			}
		}
		return s;
	}
	
	/**
	 * Fills both plots from the player's side. If maxScore equals the player's id, the player is
	 * the active plot and the user with id rank is pending; otherwise the player is pending and
	 * the user with id maxScore is active. With player id 42, maxScore 42 and rank 7, user 7
	 * becomes pending. An empty lookup throws a GameException naming the id.
	 */
	public static void resolveTrade(Progress tr)
	throws GameException {
		if(tr.getMaxScore() == GameData.player.getId()){
			tr.setActivePlot(GameData.player);
			List userIds = new ArrayList(1);
			userIds.add(tr.getRank());
			List users = userCache.getItems(userIds);
			if (users.size() == 0)
				throw new GameException("无法查询用户:"
						+ tr.getRank());
			tr.setPendingPlot((UserInfo) users
					.get(0));
		}else{
			tr.setPendingPlot(GameData.player);
			List userIds = new ArrayList(1);
			userIds.add(tr.getMaxScore());
			List users = userCache.getItems(userIds);
			if (users.size() == 0)
				throw new GameException("无法查询用户:"
						+ tr.getMaxScore());
			tr.setActivePlot((UserInfo) users
					.get(0));
		}

	}
	/**
	 * Sets each HarvestEntry's item by its slot id. A failed lookup throws and leaves the earlier
	 * entries already updated.
	 */
	public static List resolveItemRefs(List le)
			throws GameException {
		for (Iterator it = le.iterator(); it.hasNext();) {
			HarvestEntry l = (HarvestEntry) it.next();
			l.setItem((ItemTemplate) itemCache
					.getRow(l.getSlotId()));
		}
		return le;
	}

	/**
	 * Category 3 takes an item by kind and category 2 takes a Skill by kind; notices of any other
	 * category are left as they are.
	 */
	private static void resolveAttachment
	(Notice pa) throws GameException {
		byte category = pa.getCategory();
		if (category == 3) {
			pa.setSource((ItemTemplate) itemCache
					.getRow(pa.getKind()));
		} else if (category == 2) {
			pa.setFarm((Skill) skillCache.getRow(pa
					.getKind()));
		}
	}

	public static List resolveAttachments(List pal) throws GameException {
		for (Iterator it = pal.iterator(); it.hasNext();) {
			Notice pa = (Notice) it.next();
			resolveAttachment(pa);
		}
		return pal;
	}

	/**
	 * Entries are linked to users by index. Distinct indexes are collected in first-seen order and
	 * fetched in one call, then each entry takes the first user with a matching id. An entry whose
	 * index matches no returned user keeps its existing origin.
	 */
	public static List resolveSeeds
	(List rs) throws GameException {
		List<Integer> userIds = new ArrayList<Integer>();
		for (Iterator<TileEntry> it = rs.iterator(); it.hasNext();) {
			TileEntry rh = it.next();
			if (!userIds.contains(rh.getIndex())){
				userIds.add(rh.getIndex());
			}
		}
		List<UserInfo> users = userCache.getItems(userIds);
		for (Iterator<TileEntry> it = rs.iterator(); it.hasNext();) {
			TileEntry rh = it.next();
			for (UserInfo user : users) {
				if (user.getId() == rh.getIndex()) {
					rh.setOrigin(user);
					break;
				}
			}
		}
		return rs;
	}

	/**
	 * The notice's count is used as the user id; an empty result throws.
	 */
	public static void attachUser(Notice pa)
			throws GameException {
		List<Integer> userIds = new ArrayList<Integer>(1);
		userIds.add(pa.getCount());
		List<UserInfo> users = userCache.getItems(userIds);
		if (users.size() == 0)
			throw new GameException("无法查询用户:" + pa.getCount());
		pa.setPerson(users.get(0));
	}

	/**
	 * Works like resolveSeeds but is keyed by each notice's count. A notice whose person is still
	 * null after matching is removed through the iterator, so the list must support removal and
	 * may come back shorter. Counts 5, 5 and 9 fetch users 5 and 9 once; if user 9 is not
	 * returned, the third notice is dropped.
	 */
	public static List resolveAttachmentsWithUser
			(List pal) throws GameException {
		List<Integer> userIds = new ArrayList<Integer>();
		for (Iterator it = pal.iterator(); it.hasNext();) {
			Notice pa = (Notice) it.next();
			if (!userIds.contains(pa.getCount()))
				userIds.add(pa.getCount());
		}
		List<UserInfo> users = userCache.getItems(userIds);
		for (Iterator it = pal.iterator(); it.hasNext();) {
			Notice pa = (Notice) it.next();
			for (UserInfo user : users) {
				if (user.getId() == pa.getCount()) {
					pa.setPerson(user);
					break;
				}
			}
			if (pa.getPerson() == null)
				it.remove();
		}
		return pal;
	}

	/**
	 * Resolves in place: each MedalState gets its Medal row by medal id.
	 */
	public static List resolveGoodsRefs(List goodsList)
			throws GameException {
		for (Iterator it = goodsList.iterator(); it.hasNext();) {
			MedalState mg = (MedalState) it.next();

			mg.setMedal((Medal) medalCache.getRow(mg.getMedalId()));
		}

		return goodsList;
	}

	/**
	 * A null or empty list is returned at once. Otherwise each PlantInstance gets its template
	 * from the item table by its order value.
	 */
	public static List resolveShopItems
			(List prl) throws GameException {
		if (prl == null || prl.size() == 0)
			return prl;
		for (Iterator it = prl.iterator(); it.hasNext();) {
			PlantInstance pr = (PlantInstance) it.next();
			pr.setTemplate((ItemTemplate) itemCache.getRow(pr
					.getOrder()));

		}
		return prl;
	}

	/**
	 * Each building is resolved before any user is fetched, so a failed table lookup throws before
	 * the user call. Owners are then fetched in one call by distinct user id and set as each
	 * building's location. A building whose owner is not returned keeps its existing location.
	 */
	public static List resolveFieldItems
			(List fel) throws GameException {
		List<Integer> userIds = new ArrayList<Integer>();
		for (Iterator it = fel.iterator(); it.hasNext();) {
			UserBuilding fe = (UserBuilding) it.next();
			int userId = fe.getUserId();
			if (!userIds.contains(userId))
				userIds.add(userId);
			resolveFieldItem(fe);
		}
		List<UserInfo> users = userCache.getItems(userIds);
		for (Iterator it = fel.iterator(); it.hasNext();) {
			UserBuilding fe = (UserBuilding) it.next();
			for (UserInfo user : users) {
				if (user.getId() == fe.getUserId()) {
					fe.setLocation(user);
					break;
				}
			}
		}
		return fel;
	}

	public static void resolveFieldItem
			(UserBuilding fe) throws GameException {
	
		fe.setBuilding((Building) buildingCache.getRow(fe
				.getBuildingId()));
		// Runs after the building is set and before the slot arrays are read.
		fe.initSlot();
		// A non-zero flags value is read as an item id for the occupant.
		if (fe.getFlags() != 0)
			fe.setOccupant((ItemTemplate) itemCache.getRow(fe
					.getFlags()));
		short[] sids = fe.getSlotIds();
		ItemTemplate[] sps = fe.getSlotOccupants();
		// A slot is skipped when its index equals the building's slot value, when its id is zero,
		// or when its id lies in 5000 to 5999. For example, 5123 / 1000 is 5, so that slot is
		// skipped, while 4999 / 1000 is 4, so that slot is looked up. Skipped slots keep their
		// current occupant.
		for (int i = 0; i < sids.length; i++) {
			if (fe.getBuilding().getSlot() == i)
				continue;
			if (sids[i] == 0)
				continue;
			if (sids[i] / 1000 == 5)
				continue;
			sps[i] = (ItemTemplate)itemCache.getRow(sids[i]);
		}
	}
	
	public static List resolveEffects(List cps) throws GameException {
		for(Iterator it = cps.iterator();it.hasNext();){
			Crop cp = (Crop)it.next();
			resolveEffect(cp);
		}
		return cps;
	}
	
	/**
	 * Only crops with a non-zero plant id are resolved; others come back unchanged. The owner
	 * starts as an empty UserInfo and stays that way when tier is 1. Otherwise a count of zero or
	 * less gives a placeholder user with a fixed nickname and level 0, and a positive count is
	 * used as a user id.
	 */
	public static Crop resolveEffect(Crop cp) throws GameException {
		if (cp.getPlantId() != 0) {
			cp.setInfo((ItemInfo2) siteCache.getRow(cp.getKind()));
			UserInfo user = new UserInfo();
			if(cp.getTier() != 1){
				// no owner id: use the default sprite as owner
				if(cp.getCount() <=0){
					user.setNickname("小精灵");
					user.setLevel((byte) 0);
				}else
					user = userCache.getItem(cp.getCount());
			}
			cp.setPlot(user);
			// The growth mission goes through resolvePlantRefs, so a failed crop, skill or item
			// lookup there throws out of this method.
			if (cp.getGrowth() != null) {
				resolvePlantRefs(cp.getGrowth());
			}
		}
		
		return cp;
	}
	
	public static List loadUsers(List ids) throws GameException{
		return userCache.getItems(ids);
	}
	
	/**
	 * Returns a new list, but its elements are the cached Skill rows themselves.
	 */
	public static List listFarmUis() {
		return new ArrayList(skillCache.rows.values());
	}
	
	/**
	 * Filters the cached skills by category. Skills with a non-zero unlock level get their target
	 * item set on the cached row itself, so later lookups see the change. A failed item lookup
	 * sets the target to null instead of throwing.
	 */
	public static List getFarmUisByType(byte type){
		List list = new ArrayList();
		for(Iterator it = skillCache.rows.entrySet().iterator();it.hasNext();){
			Map.Entry entry = (Map.Entry) it.next();
			Skill s = (Skill) entry.getValue();
			if(s.getCategory() == type){
				if(s.getUnlockLevel() != 0)
					s.setTarget(getItem(s.getUnlockLevel()));
				list.add(s);
			}
		}
		return list;
	}

	/**
	 * Logs and returns null on a failed lookup instead of throwing; getFarmUi below does the same
	 * for skills.
	 */
	public static ItemTemplate getItem(short index) {
		try {
			return (ItemTemplate)itemCache.getRow(index);
		} catch (GameException e) {
			Log.e("CacheMgr",e.getMessage(),e);
			return null;
		}
	}

	public static Skill getFarmUi(short index) {

		try {
			return (Skill)skillCache.getRow(index);
		} catch (GameException e) {
			Log.e("CacheMgr",e.getMessage(),e);
			return null;
		}
	}

	
	/**
	 * Returns null for a template id of zero and for any failed crop or item lookup, without
	 * logging.
	 */
	public static CropConfig getPlant(ItemTemplate item) {
		if (item.getTemplateId() == 0)
			return null;
		try {
			return resolvePlant((CropConfig) cropCache.getRow(item
					.getTemplateId()));
		} catch (GameException e) {
			return null;
		}
	}
	
	/**
	 * The seed item comes from the crop id and the product item from the unlock level. Because the
	 * skill goes through getFarmUi, a missing skill gives null here rather than an exception.
	 */
	private static CropConfig resolvePlant
			( CropConfig plant) throws GameException{
			plant.setSeedItem((ItemTemplate) itemCache.getRow(plant.getCropId()));
		plant.setProductItem((ItemTemplate) itemCache.getRow(plant.getUnlockLevel()));
		if(plant.getExpReward()!=0)
			plant.setSkill(getFarmUi(plant.getExpReward()));
		return plant;
	}
	
	/**
	 * Copies the medal rows and sorts the copy. Sorting needs every Medal to be comparable with
	 * the others, and the cached table's order is left untouched.
	 */
	public static List listGoods() {
		List goodsList = new ArrayList<Medal>(
				medalCache.rows.values());
		Collections.sort(goodsList);
		return goodsList;
	}
	
	/**
	 * Code 0 gives null without a lookup, and a failed lookup also gives null.
	 */
	public static EntryText getFarmSkill(short code) {
		try {
			return code == 0?null:(EntryText)farmSkillCache.getRow(code);
		} catch (GameException e) {
			return null;
		}
	}
	
	/**
	 * Builds a new list of item templates from Short ids, skipping zeros and rows that come back
	 * null, in the order of the ids. An element that is not a Short throws ClassCastException.
	 */
	public static List toItems(List ids) throws GameException {
		List items = new ArrayList();
		for(Iterator it = ids.iterator(); it.hasNext();){
			Short id = (Short)it.next();
			if(id.shortValue() != 0){
				ItemTemplate item = (ItemTemplate) itemCache.getRow(id);
				if (item != null)
					items.add(item);
			}
		}
		return items;
	}
}

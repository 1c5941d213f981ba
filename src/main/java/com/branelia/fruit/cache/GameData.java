/*
 * Keeps the player's game state in static lists and managers, rebuilt from server LayoutSnapshot
 * objects and written to local storage. applySync replaces the lists from a full snapshot, and
 * applyDelta patches them through each delta's applyTo. applyEntries and applyActivities each
 * refresh one part, and the query methods read the same shared lists. player has to be set and
 * initManagers called before a sync, because snapshots append notices, records and progress to the
 * managers it creates. getEntriesByType, getActivities and applyDelta lock on the player object,
 * and saveAll does nothing while player is null.
 */
package com.branelia.fruit.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.Inventory;
import com.branelia.fruit.model.ItemData;
import com.branelia.fruit.model.ItemIndex;
import com.branelia.fruit.model.LayoutSnapshot;
import com.branelia.fruit.model.Mission;
import com.branelia.fruit.model.Notice;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.PlantSlot;
import com.branelia.fruit.model.Progress;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.model.Tally;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.storage.PrefsHelper;
import com.branelia.fruit.util.ItemListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class GameData {
    /**
     * Holds Integer ids. applySync fills it from rawEntries in comparator order and then from
     * snapshot items. unlock and relock add and remove ids, and fillPage pages through it.
     */
    public static List unlockedIds;
    /**
     * Holds Skill objects. checkAvailability and getBuyableItems read it, while
     * refreshAvailability and skill deltas extend it.
     */
    public static List availableItems;
    public static List medals;
    /**
     * Holds PlantSlot objects, replaced by applySync and applyEntries and patched by applyDelta.
     */
    public static List entries;
    /**
     * An ItemData list that applySync sorts in place before copying its item ids.
     */
    public static List rawEntries;
    /**
     * Holds Crop objects. Mission data is attached to them as growth records, and saveAll stores
     * them as farm state.
     */
    public static List activeItems;
    /**
     * Holds UserBuilding objects, searched by findSlot and findSlotByType.
     */
    public static List slots;
    public static MessageLog messageLog;
    public static ActionLogCache questManager;
    public static ReadFlags readFlags;
    public static MeetInfoStore activityManager;

    public static UserInfo player;
    public static Inventory effectTable;
    /**
     * Stored under NOTICE_VER in shared preferences. It is read at class init with 0 as the
     * default, replaced by every snapshot, and written back by saveAll.
     */
    public static int noticeVersion;
    public static final ItemIndex market;

    static {
        GameData.effectTable = new Inventory();
        // Runs on first use of the class, so GameContext must already hold a Context by then.
        GameData.noticeVersion = GameContext.getInstance().getContext().getSharedPreferences("com.branelia.fruit.sharedPreferences", Context.MODE_PRIVATE).getInt("NOTICE_VER", 0);
        market = new ItemIndex();
    }

    public static int checkAvailability(final Skill skill) {
        // Returns 0 when the skill is already available, 1 when the player's level reaches the
        // skill's level, and 2 otherwise. Example: a level 5 player and a level 8 skill that is
        // not in the list give 2.
        return GameData.availableItems.contains(skill) ? 0 : ((GameData.player.getLevel() >= skill.getLevel()) ? 1 : 2);
    }

    public static List getEntriesByType(final byte type) {
        // Uses the same monitor as applyDelta and getActivities, so this scan does not interleave
        // with a delta that patches entries.
        synchronized (GameData.player) {
            final ArrayList list = new ArrayList();
            for (final PlantSlot plantSlot : (List<PlantSlot>) GameData.entries) {
                // Filters on the kind of each slot's crop. The result is a new list, so callers
                // can change it without touching entries.
                if (plantSlot.getCrop().getKind() == type) {
                    list.add(plantSlot);
                }
            }
            return list;
        }
    }

    public static List getActivities(final int range) {
        synchronized (GameData.player) {
            return GameData.activityManager.listByRange(range);
        }
    }

    public static List submitItems(final List list) throws GameException {
        // Effects are resolved before the merge, and the same list object is returned.
        CacheManager.resolveEffects(list);
        ItemListUtil.mergeLists(GameData.activeItems, list);
        return list;
    }

    /**
     * MessageLog and ReadFlags build their file names from player's id in static initializers, so
     * player must be set before this first runs. Those file names then stay fixed for the process.
     */
    public static void initManagers() {
        GameData.messageLog = MessageLog.load(GameData.player.getId());
        GameData.questManager = ActionLogCache.load();
        GameData.readFlags = ReadFlags.load();
        GameData.activityManager = MeetInfoStore.load();
    }

    public static void fillPage(final ResultPage result) throws GameException {
        final int count = result.getCount();
        // count is the start offset and n is the clamped end. Example: an offset of 20, a page
        // size of 10 and 25 ids load ids 20 to 24 and report a total of 25. An offset past the
        // list size makes subList throw.
        int n = count + result.getPageSize();
        if (n > GameData.unlockedIds.size()) {
            n = GameData.unlockedIds.size();
        }
        result.setItems(CacheManager.loadUsers(GameData.unlockedIds.subList(count, n)));
        result.setTotal(GameData.unlockedIds.size());
    }

    public static void applySync(final LayoutSnapshot layoutSnapshot) {
        // Unlike applyDelta, this method takes no lock on player.
        GameData.noticeVersion = layoutSnapshot.noticeVersion;
        if (layoutSnapshot.header != null) {
            syncPlayerStats((UserInfo) layoutSnapshot.header.getValue());
        }
        // When rawEntries is null the ids stay empty. Snapshot items are skipped as well, since
        // they are read only inside that branch.
        GameData.unlockedIds = new ArrayList();
        if (rawEntries != null) {
            // Sorting rawEntries in place fixes the order of the ids, and so the order of
            // fillPage's pages.
            Collections.sort(GameData.rawEntries, new ItemOrderComparator());
            for (final ItemData itemData : (List<ItemData>) GameData.rawEntries) {
                GameData.unlockedIds.add(Integer.valueOf(itemData.getItemId()));
            }
            if (layoutSnapshot.items != null) {
                for (int i = 0; i < layoutSnapshot.items.length; ++i) {
                    final Integer value = (Integer) layoutSnapshot.items[i].getValue();
                    // Ids already copied from rawEntries are not added a second time.
                    if (!GameData.unlockedIds.contains(value)) {
                        GameData.unlockedIds.add(value);
                    }
                }
            }
        }
        GameData.activeItems = new ArrayList();
        if (layoutSnapshot.crops != null) {
            for (int j = 0; j < layoutSnapshot.crops.length; ++j) {
                GameData.activeItems.add(layoutSnapshot.crops[j].getValue());
            }
        }
        // Runs after activeItems is filled. Each mission is attached as growth to the first crop
        // whose plant id equals its start value. A mission with no such crop is dropped.
        if (layoutSnapshot.missions != null) {
            for (int k = 0; k < layoutSnapshot.missions.length; ++k) {
                final Mission growth = (Mission) layoutSnapshot.missions[k].getValue();
                for (final Crop crop : (List<Crop>) GameData.activeItems) {
                    if (growth.getStartedAt() == crop.getPlantId()) {
                        crop.setGrowth(growth);
                        break;
                    }
                }
            }
        }
        GameData.slots = new ArrayList();
        if (layoutSnapshot.buildings != null) {
            for (int l = 0; l < layoutSnapshot.buildings.length; ++l) {
                GameData.slots.add(layoutSnapshot.buildings[l].getValue());
            }
        }
        // A fresh Inventory, so instances from an earlier sync do not remain.
        GameData.effectTable = new Inventory();
        if (layoutSnapshot.plantInstances != null) {
            for (int n = 0; n < layoutSnapshot.plantInstances.length; ++n) {
                GameData.effectTable.addEntry((PlantInstance) layoutSnapshot.plantInstances[n].getValue());
            }
        }
        GameData.availableItems = new ArrayList();
        if (layoutSnapshot.skills != null) {
            for (int i = 0; i < layoutSnapshot.skills.length; ++i) {
                GameData.availableItems.add(layoutSnapshot.skills[i].getValue());
            }
        }
        GameData.medals = new ArrayList();
        if (layoutSnapshot.medals != null) {
            for (int i = 0; i < layoutSnapshot.medals.length; ++i) {
                GameData.medals.add(layoutSnapshot.medals[i].getValue());
            }
        }
        // Sorts by natural ordering, so medal values must be Comparable.
        Collections.sort(GameData.medals);
        // Notices, records and progress are appended to the managers rather than reset, so
        // initManagers must have created those managers first.
        if (layoutSnapshot.notices != null) {
            for (int i = 0; i < layoutSnapshot.notices.length; ++i) {
                GameData.questManager.addLog((Notice) layoutSnapshot.notices[i].getValue());
            }
        }
        if (layoutSnapshot.records != null) {
            GameData.messageLog.addAll(layoutSnapshot.records);
        }
        GameData.entries = new ArrayList();
        if (layoutSnapshot.plantSlots != null) {
            for (int i = 0; i < layoutSnapshot.plantSlots.length; ++i) {
                GameData.entries.add(layoutSnapshot.plantSlots[i].getValue());
            }
        }
        if (layoutSnapshot.progresses != null) {
            for (int i = 0; i < layoutSnapshot.progresses.length; ++i) {
                GameData.activityManager.addRecord((Progress) layoutSnapshot.progresses[i].getValue());
            }
        }
    }

    public static boolean isUnlocked(final UserInfo userInfo) {
        return GameData.unlockedIds.contains(userInfo.getId());
    }

    public static boolean isActive(final Crop crop) {
        return GameData.activeItems.contains(crop);
    }

    /**
     * Returns a two-element array of the building and the slot index whose slot value equals the
     * instance id, with the index boxed as an Integer. Returns null when no building holds it.
     */
    public static Object[] findSlot(final PlantInstance plantInstance) {
        for (final UserBuilding userBuilding : (List<UserBuilding>) GameData.slots) {
            final long[] slotTimes = userBuilding.getSlotTimes();
            for (int i = 0; i < slotTimes.length; ++i) {
                if (slotTimes[i] == plantInstance.getInstanceId()) {
                    return new Object[]{userBuilding, i};
                }
            }
        }
        return null;
    }

    /**
     * Returns the position of the instance's order value in the player's slot set ids, or -1 when
     * it is absent.
     */
    public static int findSlotIndex(final PlantInstance plantInstance) {
        final short[] ids = GameData.player.getSlotSet().getSlotIds();
        int index;
        for (index = 0; index < ids.length; ++index) {
            if (plantInstance.getOrder() == ids[index]) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Returns the first building of the given type in list order, or null for an empty list or no
     * match.
     */
    public static UserBuilding findSlotByType(final byte type) {
        if (!GameData.slots.isEmpty()) {
            final Iterator<UserBuilding> iterator = GameData.slots.iterator();
            while (iterator.hasNext()) {
                final UserBuilding userBuilding = iterator.next();
                if (userBuilding.getType() == type) {
                    return userBuilding;
                }
            }
        }
        return null;
    }

    public static List getBuyableItems() {
        final ArrayList<Skill> list = new ArrayList<Skill>();
        for (final Skill skill : (List<Skill>) GameData.availableItems) {
            // Only category 2 skills count as buyable, and the result is a new list.
            if (skill.getCategory() == 2) {
                list.add(skill);
            }
        }
        return list;
    }

    public static void applyEntries(final LayoutSnapshot layoutSnapshot) {
        // Replaces entries wholesale and leaves the other lists as they are.
        GameData.entries = new ArrayList();
        if (layoutSnapshot.plantSlots != null) {
            for (int i = 0; i < layoutSnapshot.plantSlots.length; ++i) {
                GameData.entries.add(layoutSnapshot.plantSlots[i].getValue());
            }
        }
    }

    public static void unlock(final UserInfo userInfo) {
        // There is no duplicate check, so unlocking twice stores the id twice and relock then
        // removes only one copy.
        GameData.unlockedIds.add(Integer.valueOf(userInfo.getId()));
    }

    public static void saveAll() {
        // Nothing has been loaded before a player exists, so there is nothing to save.
        if (GameData.player == null) {
            return;
        }
        PrefsHelper.saveFarmState(GameData.activeItems);
        final int noticeVersion = GameData.noticeVersion;
        final SharedPreferences.Editor edit = GameContext.getInstance().getContext().getSharedPreferences("com.branelia.fruit.sharedPreferences", Context.MODE_PRIVATE).edit();
        edit.putInt("NOTICE_VER", noticeVersion);
        // commit writes synchronously, and its boolean result is not checked.
        edit.commit();
        // These managers come from initManagers, which must have run before saveAll is called with
        // a player set.
        GameData.messageLog.save();
        GameData.readFlags.save();
        GameData.questManager.save();
        GameData.activityManager.save();
        CacheManager.tileCache.save();
    }

    public static void applyActivities(final LayoutSnapshot layoutSnapshot) {
        if (layoutSnapshot.progresses != null) {
            for (int i = 0; i < layoutSnapshot.progresses.length; ++i) {
                GameData.activityManager.addRecord((Progress) layoutSnapshot.progresses[i].getValue());
            }
        }
    }

    public static void relock(final UserInfo userInfo) {
        // Boxing to Integer selects remove(Object), so the id is removed by value rather than as
        // an index. Only its first occurrence is removed.
        GameData.unlockedIds.remove(Integer.valueOf(userInfo.getId()));
    }

    public static void refreshAvailability() {
        // Adds each farm skill not yet present once the player's level reaches the skill's level,
        // provided it has no unlock cost and its category is not 3. Example: a level 10 player
        // gains a level 10, cost 0, category 1 skill, but not one costing 50.
        if (GameData.availableItems != null) {
            final Iterator<Skill> iterator = CacheManager.listFarmUis().iterator();
            while (iterator.hasNext()) {
                final Skill skill = iterator.next();
                if (!GameData.availableItems.contains(skill) && GameData.player.getLevel() >= skill.getLevel() && skill.getUnlockCost() <= 0 && skill.getCategory() != 3) {
                    GameData.availableItems.add(skill);
                }
            }
        }
        try {
            // Rank and level-up experience come from the user table row for the player's level. If
            // the lookup throws GameException, both keep their old values.
            final Tally tally = (Tally) CacheManager.userTableCache.getRow(GameData.player.getLevel());
            GameData.player.setRank(tally.getRank());
            GameData.player.setLevelUpExp(tally.getValue());
        } catch (GameException ex) {
        }
    }

    public static void applyDelta(final LayoutSnapshot layoutSnapshot) {
        // Each delta's applyTo patches the existing list in place instead of rebuilding it, under
        // the same lock the readers use.
        synchronized (GameData.player) {
            GameData.noticeVersion = layoutSnapshot.noticeVersion;
            if (layoutSnapshot.header != null) {
                syncPlayerStats((UserInfo) layoutSnapshot.header.getValue());
            }
            if (layoutSnapshot.items != null) {
                for (int i = 0; i < layoutSnapshot.items.length; ++i) {
                    layoutSnapshot.items[i].applyTo(GameData.unlockedIds);
                }
            }
            if (layoutSnapshot.buildings != null) {
                for (int k = 0; k < layoutSnapshot.buildings.length; ++k) {
                    layoutSnapshot.buildings[k].applyTo(GameData.slots);
                }
            }
            if (layoutSnapshot.plantInstances != null) {
                for (int j = 0; j < layoutSnapshot.plantInstances.length; ++j) {
                    // Each plant instance delta goes to the effectTable list for its template's
                    // type, so the delta's value must carry a template.
                    layoutSnapshot.plantInstances[j].applyTo(GameData.effectTable.getItemsOfKind(((PlantInstance) layoutSnapshot.plantInstances[j].getValue()).getTemplate().getType()));
                }
            }
            if (layoutSnapshot.skills != null) {
                for (int l = 0; l < layoutSnapshot.skills.length; ++l) {
                    layoutSnapshot.skills[l].applyTo(GameData.availableItems);
                }
            }
            if (layoutSnapshot.medals != null) {
                for (int n = 0; n < layoutSnapshot.medals.length; ++n) {
                    layoutSnapshot.medals[n].applyTo(GameData.medals);
                }
            }
            if (layoutSnapshot.missions != null) {
                for (int i = 0; i < layoutSnapshot.missions.length; ++i) {
                    final Mission growth = (Mission) layoutSnapshot.missions[i].getValue();
                    // Opcodes 0, 1 and 3 attach the mission as growth to the crop with the
                    // matching plant id. Opcode 2 removes a crop by growth expiry, and any other
                    // opcode is ignored.
                    switch (layoutSnapshot.missions[i].getOpCode()) {
                        default: {
                            continue;
                        }
                        case 0:
                        case 1:
                        case 3: {
                            for (final Crop crop : (List<Crop>) GameData.activeItems) {
                                if (growth.getStartedAt() == crop.getPlantId()) {
                                    crop.setGrowth(growth);
                                    break;
                                }
                            }
                            continue;
                        }
                        case 2: {
                            // drop the crop whose growth has the same expiry
                            int index = -1;
                            for (int j = 0; j < GameData.activeItems.size(); ++j) {
                                // Crops without a growth record are skipped.
                                if (((Crop) GameData.activeItems.get(j)).getGrowth() != null && ((Crop) GameData.activeItems.get(j)).getGrowth().getExpiry() == growth.getExpiry()) {
                                    index = j;
                                    break;
                                }
                            }
                            // Only the first crop with that expiry is removed. With no match,
                            // activeItems is unchanged.
                            if (index != -1) {
                                GameData.activeItems.remove(index);
                                continue;
                            }
                            continue;
                        }
                    }
                }
            }
            if (layoutSnapshot.notices != null) {
                for (int i = 0; i < layoutSnapshot.notices.length; ++i) {
                    GameData.questManager.addLog((Notice) layoutSnapshot.notices[i].getValue());
                }
            }
            if (layoutSnapshot.records != null) {
                GameData.messageLog.addAll(layoutSnapshot.records);
            }
            if (layoutSnapshot.plantSlots != null) {
                for (int i = 0; i < layoutSnapshot.plantSlots.length; ++i) {
                    layoutSnapshot.plantSlots[i].applyTo(GameData.entries);
                }
            }
            if (layoutSnapshot.progresses != null) {
                for (int i = 0; i < layoutSnapshot.progresses.length; ++i) {
                    GameData.activityManager.addRecord((Progress) layoutSnapshot.progresses[i].getValue());
                }
            }
        }
    }

    private static void syncPlayerStats(final UserInfo userInfo) {
        // Copies the header fields onto the existing player rather than replacing it, so the
        // object that other code holds and locks on stays the same.
        GameData.player.setLevelCap(userInfo.getLevelCap());
        GameData.player.setLevel(userInfo.getLevel());
        GameData.player.setExp(userInfo.getExp());
        GameData.player.setEnergy(userInfo.getEnergy());
        GameData.player.setMaxEnergy(userInfo.getMaxEnergy());
        GameData.player.setLevelUpExp(userInfo.getLevelUpExp());
        GameData.player.setFriends(userInfo.getFriends());
        GameData.player.setRmb(userInfo.getRmb());
        GameData.player.setStamina(userInfo.getStamina());
        GameData.player.setRmb(userInfo.getRmb());
        GameData.player.setGuild(userInfo.getGuild());
        GameData.player.setPrestige(userInfo.getPrestige());
        GameData.player.setRankPoints(userInfo.getRankPoints());
        // the header also brings the level guide reached and the medal count
        GameData.player.setGuideStep(userInfo.getGuideStep());
        GameData.player.setAchievements(userInfo.getAchievements());
        // The account bar is refreshed once, after all fields are copied.
        GameContext.getInstance().refreshAccountBar();
    }

    public static int getSceneState() {
        // Returns 1 when logged in with the notice not yet seen, 2 when logged in and seen, and 3
        // when not logged in. readFlags is read only in the logged-in cases.
        return (GameData.player.isLoggedIn() && !GameData.readFlags.seenNotice) ? 1 : ((GameData.player.isLoggedIn() && GameData.readFlags.seenNotice) ? 2 : 3);
    }
}

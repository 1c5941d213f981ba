/*
 * Caches user profiles by Integer user id behind soft references, so the collector may drop them
 * under memory pressure and a dropped entry counts as a miss. Misses are fetched in one batch
 * through GameService, and each fetched profile then takes its rank and level-up experience from
 * the level table through applyConfig. updateItem copies fresh fields into the cached object so
 * that existing holders see them, and refreshItem forces a refetch.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Tally;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.service2.GameService;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class SoftItemCache {
    private HashMap itemMap;

    public SoftItemCache() {
        itemMap = new HashMap();
    }

    public final UserInfo refreshItem(int userId) throws GameException {
        // The int is boxed to Integer, matching the keys that the put calls store.
        itemMap.remove(userId);
        return getItem(userId);
    }

    /**
     * Cached profiles come first in request order, then fetched ones in the order the service
     * returns them, so the result order can differ from userIds.
     */
    public final List getItems(List userIds) throws GameException {
        List items = new ArrayList();
        List uncachedUserIds = new ArrayList();
        Iterator iterator = userIds.iterator();
        Object object;
        while (iterator.hasNext()) {
            object = iterator.next();
            // Ids must be Integer objects to match the Integer keys.
            if (itemMap.containsKey(object)) {
                SoftReference ref = (SoftReference) itemMap
                        .get(object);
                if (ref == null || ref.get() == null) {
                    itemMap.remove(object);
                    uncachedUserIds.add(object);
                } else {
                    items.add((UserInfo) ref.get());
                }
            } else {
                uncachedUserIds.add(object);
            }
        }
        // The service is called only when at least one id missed.
        if (uncachedUserIds.size() != 0) {
            Iterator loaded = loadItems(uncachedUserIds).iterator();
            while (loaded.hasNext()) {
                UserInfo userInfo = (UserInfo) loaded.next();
                items.add(userInfo);
                itemMap.put(Integer.valueOf(userInfo.getId()),
                        new SoftReference(userInfo));
            }
        }
        return items;
    }
    
    public final void updateItem(UserInfo info){
    	int userId = info.getId();
         // A profile that is not cached is not added; only a live cached entry is updated.
         if (itemMap.containsKey(userId)) {
		     SoftReference ref = (SoftReference) itemMap.get(userId);
		     if(ref != null && ref.get() != null){
		     UserInfo userInfo = ((UserInfo)ref.get());
		            	userInfo.setNickname(info.getNickname());
						userInfo.setImage(info.getImage()); 
						userInfo.setLevel(info.getLevel());
						userInfo.setExp(info.getExp());
						userInfo.setMoney(info.getMoney());
						userInfo.setCharm(info.getCharm());
						userInfo.setRank(info.getRank());
						userInfo.setRegionCode(info.getRegionCode());
						userInfo.setLevelUpExp(info.getLevelUpExp());
						// Overwrites the rank and level-up experience just copied from info with
						// the level table's values when that lookup succeeds.
						applyConfig(userInfo);
		     }else{
		     itemMap.remove(userId);
		     }
		 }
    }
    
    public final UserInfo getItem(int userId) throws GameException {
        if (itemMap.containsKey(userId)) {
            SoftReference ref = (SoftReference) itemMap
                    .get(userId);
            if (ref == null || ref.get() == null) {
                itemMap.remove(userId);
            } else {
                return (UserInfo) ref.get();
            }
        }
        List ids = new ArrayList();
        ids.add(Integer.valueOf(userId));
        List result;
        // An empty fetch is reported as an error naming the id.
        if ((result = loadItems(ids)).size() == 0)
            throw new GameException("用户信息查询错误"+":" + userId);
        else {
            UserInfo item = (UserInfo) result.get(0);
            itemMap.put(item.getId(),
                    new SoftReference(item));
            return item;
        }
    }

    private static List loadItems(List userIds) throws GameException {
        List userInfoList = GameService.getInstance()
                .fetchProfiles(userIds);
        if (userInfoList != null && userInfoList.size() > 0) {
            UserInfo userInfo;
            // applyConfig is the loop's update step, so it runs on each profile right after it is
            // read.
            for (Iterator iterator = userInfoList.iterator(); iterator
                    .hasNext(); applyConfig(userInfo))
                userInfo = (UserInfo) iterator.next();

        }
        return userInfoList;
    }

    private static UserInfo applyConfig(UserInfo user) {
        try {
            // A failed level lookup leaves rank and level-up experience as they were.
            Tally config = (Tally) CacheManager.userTableCache.getRow(Byte.valueOf(user
                    .getLevel()));
            user.setRank(config.getRank());
            user.setLevelUpExp(config.getValue());
        } catch (GameException ex) {

        }
        return user;
    }
}

/*
 * Saves the province and city found by LocationLookup to the player's profile. It sends a copy of
 * the player, with bytes 0 and 1 of gridKey applied, through GameService.syncProfile. Only after
 * that call succeeds does onSuccess write the same two values onto GameData.player and refresh the
 * user cache entry.
 */
package com.branelia.fruit.image;

import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class GridLookupTask extends Invoker
{
    final LocationLookup lookup;
    UserInfo             userInfo;
    
    GridLookupTask(LocationLookup locationLookup)
    {
        this.lookup = locationLookup;
    }
    
    protected final void before()
    {
        // The edits go onto the object returned by copy; GameData.player itself changes only in
        // onSuccess.
        userInfo = GameData.player.copy();
        userInfo.setProvince(lookup.gridKey[0]);
        userInfo.setCity(lookup.gridKey[1]);
    }
    
    protected final String failMessage()
    {
    	return null;
    }
    
    protected final void work() throws GameException
    {
        GameService.getInstance().syncProfile(userInfo);
    }
    
    protected final String startMessage()
    {
        return null;
    }
    
    protected final void onSuccess()
    {
        GameData.player.setProvince(lookup.gridKey[0]);
        GameData.player.setCity(lookup.gridKey[1]);
        // Pushes the updated player into the user cache so cached lookups match the new province
        // and city.
        CacheManager.userCache.updateItem(GameData.player);
    }
    
    protected final void after()
    {
    }
}

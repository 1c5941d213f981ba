/*
 * Background load behind FriendHomePage.setFriend: it writes the cached friend and that user's
 * decorations and house items straight into the page's fields, preloads the decoration icons, and
 * opens the page on success.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.image.ImageLoader;

import java.util.List;

final class LoadUserInfoTask extends Invoker {

    final FriendHomePage page;

    LoadUserInfoTask(FriendHomePage page) {
        this.page = page;
    }

    @Override
    protected String failMessage() {
        return "查看资料错误";
    }

    @Override
    protected void work() throws GameException {
        // Swaps in the cache entry for the same id; the service calls below use it.
        page.friend = CacheManager.userCache.getItem(page.friend.getId());
        page.decorations = GameService.getInstance().loadSortedNews(
                GameData.player.getId(), page.friend.getId());
        // Each decoration's building icon is preloaded from GameContext.imageBaseUrl into the
        // image cache before the page opens.
        for (Object obj : page.decorations) {
            ImageLoader.getInstance().preloadToCache(
                    ((UserBuilding) obj).getBuilding().getIcon(),
                    GameContext.imageBaseUrl);
        }
        List result = GameService.getInstance().listRankings(GameData.player.getId(),
                page.friend.getId());
        page.houseItems = result;
    }

    @Override
    protected String startMessage() {
        return "查询用户信息";
    }

    @Override
    protected void onSuccess() {
        page.open();
    }

}

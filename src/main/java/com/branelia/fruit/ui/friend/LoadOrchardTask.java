/*
 * Loads the orchard's plots, from the server when the page is paused and otherwise from the cached
 * GameData.activeItems. It then rebuilds the page, restores focus and shows any pending summary. A
 * refetched list is merged into the cache rather than replacing it.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

import java.util.ArrayList;
import java.util.List;

final class LoadOrchardTask extends Invoker {

    final OrchardPage page;

    LoadOrchardTask(OrchardPage orch) {
        this.page = orch;
    }

    @Override
    protected String failMessage() {
        return "请求玩家果园信息失败";
    }

    @Override
    protected void work() throws GameException {
        if (page.paused) {
            page.farmPlots = GameService.getInstance().listFriends(
                    page.farmData.getId());
        } else {
            page.farmPlots = GameData.activeItems;
        }
        page.preloadImages();
    }

    @Override
    protected String startMessage() {
        return "加载果园信息";
    }

    @Override
    protected void onSuccess() {
        if (page.paused) {
            page.paused = false;
            List<Crop> leftovers = new ArrayList<Crop>();
            // Cached crops found in the fetched list take its growth and are removed from it.
            // Crops not found are collected and dropped afterwards, since removing from
            // activeItems while iterating it would throw ConcurrentModificationException.
            for (Crop active : (List<Crop>) GameData.activeItems) {
                int index = page.farmPlots.indexOf(active);
                if (index != -1) {
                    active.setGrowth(page.farmPlots.remove(index).getGrowth());
                } else {
                    leftovers.add(active);
                }
            }

            for (Crop fallAway : leftovers) {
                GameData.activeItems.remove(fallAway);
                page.activity.updateCrop(fallAway);
            }

            // Anything still left in the fetched list is new and is appended.
            GameData.activeItems.addAll(page.farmPlots);
        }
        page.farmPlots = GameData.activeItems;
        if (page.farmPlots == null || page.farmPlots.size() == 0) {
            page.activity.setStringFlag("还没有开设农场", false);
            return;
        }
        page.refreshFarm();

        page.selectSite(page.findFocusIndex());

        page.scrollToStart();
        if (page.summary != null) {
            page.summary.show();
            // Cleared after showing, so a summary built by buildSummary appears only once.
            page.summary = null;
        }
        page.open();
    }
}

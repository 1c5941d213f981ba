/*
 * Harvests the selected plot. On success it applies and reports the reward, then drops the plot's
 * view and crop and moves the selection to a remaining plot, or leaves the page when none remain.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.util.ViewUtil;

final class HarvestTask extends com.branelia.fruit.task.CollectFruitTask {

    final OrchardPage page;
    View plantView;

    public HarvestTask(OrchardPage page) {
        this.page = page;
        // The view and its Crop are captured at construction, so the task acts on the plot that
        // was selected when it was created.
        plantView = page.farmLine.getChildAt(page.selectedIndex);
        plot = ((Crop) plantView.getTag());
    }

    @Override
    protected void onError(GameException exception) {
        // Marks the page paused so that the next LoadOrchardTask refetches the plots from the
        // server.
        page.paused = true;
        super.onError(exception);
    }

    @Override
    protected void onSuccess() {

        page.activity.applyReward(reward);
        page.activity.setStringFlag(buildReport(), true);
        ViewUtil.bindUserCard(page.farmData, page.farmView.findViewById(R.id.userInfoHeader));
        Crop site = (Crop) plantView.getTag();
        GameData.activeItems.remove(site);
        page.activity.updateCrop(site);

        if (page.farmLine.indexOfChild(plantView) != -1) {
            page.farmLine.removeView(plantView);
        }
        if (page.farmLine.getChildCount() == 0) {
            page.activity.goBack();
            return;
        }
        page.selectedIndex = page.selectedIndex
                % page.farmLine.getChildCount();
        page.selectSite(page.selectedIndex);
    }
}

/*
 * Shows the player's own orchard and routes its actions to tasks. Selecting the page runs
 * LoadOrchardTask, a ready plot runs HarvestTask, deselecting a plot runs RemovePlantTask, and
 * refreshData runs HarvestAllTask. Those tasks write back into farmPlots, selectedIndex, paused
 * and summary. buildSummary counts harvest and care notices from a layout snapshot and stores a
 * PitStatDialog, which LoadOrchardTask shows once on its next success.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.LayoutSnapshot;
import com.branelia.fruit.model.ListEntry;
import com.branelia.fruit.model.Notice;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.ui.dialog.PitStatDialog;
import com.branelia.fruit.util.ViewUtil;

import java.util.Iterator;

public final class OrchardPage extends FarmScreen implements View.OnClickListener {

    /**
     * Notice kinds compared in buildSummary; harvest notices are counted separately from the other
     * three kinds.
     */
    private final int typeHarvest = 2001;
    private final int typeWater = 2002;
    private final int typeTend = 2004;
    private final int typeWeed = 2006;

    private View pendingView;
    // init
    private View logButton;
    PitStatDialog summary = null;

    @Override
    protected void initViews() {
        // The base layout is built first and then adjusted: social buttons are hidden, the log and
        // single-harvest buttons are shown, and the title is set for the player's own orchard.
        super.initViews();
        ViewUtil.hideById(farmView, R.id.chatBt);
        ViewUtil.hideById(farmView, R.id.infoBt);
        ViewUtil.hideById(farmView, R.id.pokeBt);

        logButton = farmView.findViewById(R.id.logBt);
        logButton.setOnClickListener(this);
        ViewUtil.show(recvButton);
        ViewUtil.hide(recvAllButton);
        recvAllButton.setBackgroundResource(R.drawable.recvall);
        ViewUtil.show(logButton);

        ViewUtil.hideById(farmView, R.id.xxxBt);
        ViewUtil.showById(farmView.findViewById(R.id.userInfoHeader),
                R.id.userFarmerLeft);
        ViewUtil.showById(farmView.findViewById(R.id.userInfoHeader), R.id.solidus);

        titleText.setText("我的果园");
        ViewUtil.hideById(farmView, R.id.leaveBt);
        ViewUtil.showById(farmView, R.id.destroyBt);
    }

    // 生成农场摘要
    public void buildSummary(LayoutSnapshot data) {
        if (data.notices == null || data.notices.length == 0) {
            return;
        }
        int harvest = 0;
        int otherCount = 0;
        int loseCount = 0;
        for (int i = 0; i < data.notices.length; i++) {
            Notice notice = (Notice) data.notices[i].getValue();
            // Only category 2 notices are counted. For example, a harvest notice with a kind 4
            // part of value 3, plus a water notice, give harvest 1, loseCount 1 and otherCount 1.
            if (notice.getCategory() != 2) {
                continue;
            }
            if (notice.getKind() == typeHarvest) {
                harvest++;
                boolean isStolen = false;
                // One qualifying part is enough to count the harvest as stolen, so the scan stops
                // at the first one found.
                for (Iterator iterator = notice.getParts().iterator(); iterator.hasNext();) {
                    ListEntry entry = (ListEntry) iterator.next();
                    if (entry.getKind() == 4 && entry.getValue() > 0L) {
                        isStolen = true;
                        break;
                    }
                }
                if (isStolen) {
                    loseCount++;
                }
            }
            if (notice.getKind() == typeWater || notice.getKind() == typeTend
                    || notice.getKind() == typeWeed) {
                otherCount++;
            }
        }
        // When nothing is counted, no new dialog is made and any earlier summary is kept.
        if (harvest != 0 || otherCount != 0 || loseCount != 0) {
            summary = new PitStatDialog(harvest, otherCount, loseCount);
        }
    }

    @Override
    protected boolean isSiteActionable(Crop farmPlot) {
        // Withered is checked before maturity, so a withered plot always gets the destroyed-land
        // message.
        if (farmPlot.isWithered()) {
            activity.setStatusText("土地已经被破坏，不能收获，请铲除");
            return false;
        }

        if (!farmPlot.isMature()) {
            activity.setStatusText("还在种植中哦~");
            return false;
        }
        return true;
    }

    @Override
    public void show() {
        // 拥有技能2016时显示全收按钮
        Skill us = CacheManager.getFarmUi((short) 2016);
        // After this, exactly one of the two harvest buttons is visible, depending on whether the
        // skill is in availableItems.
        if (GameData.availableItems.contains(us)) {
            ViewUtil.show(recvAllButton);
            ViewUtil.hide(recvButton);
        }else {
            ViewUtil.hide(recvAllButton);
            ViewUtil.show(recvButton);
        }
        super.show();
    }

    @Override
    protected boolean isOwnFarm() {

        return true;
    }

    @Override
    protected void refreshData() {
        HarvestAllTask uT = new HarvestAllTask(this);
        uT.start();
    }

    @Override
    public void onClick(View view) {
        if (logButton == view) {
            // The log button switches the activity to mode 2.
            activity.setMode((byte) 2);
        } else if (pendingView == view) {

        }
    }

    @Override
    protected void onSelected() {
        LoadOrchardTask task = new LoadOrchardTask(this);
        task.start();
    }

    @Override
    protected void onSiteReady() {
        HarvestTask task = new HarvestTask(this);
        task.start();
    }

    @Override
    protected void onSiteDeselected() {
        RemovePlantTask task = new RemovePlantTask(this);
        task.start();
    }
}

/*
 * Shows another player's farm for stealing fruit, reusing the shared farm screen but hiding the
 * own-farm controls and adding chat, info and poke buttons. Selecting the page remembers the
 * visited user and starts LoadFarmTask to fetch the plots. A ready plot starts PickFruitTask, and
 * a refresh starts StealFruitTask to take everything. On hide, flags gathered from the loaded
 * plots are copied onto the remembered user record.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.ui.guide.UIChecker;
import com.branelia.fruit.util.ViewUtil;

public final class FriendFarmPage extends FarmScreen {
	/**
	 * The user recorded in onSelected. It is kept apart from farmData because LoadFarmTask
	 * replaces farmData with the cached copy, and onHide writes plot flags back to this reference.
	 */
	private UserInfo stealRights;
	private View.OnClickListener farmClickListener;
	Button chatButton;
	Button infoButton;
	Button pokeButton;

	public FriendFarmPage() {
	}

	@Override
	protected final void initViews() {
		super.initViews();
		// One listener serves all three buttons and tells them apart by view identity.
		farmClickListener = new FarmButtonListener(this);
		chatButton = (Button) farmView.findViewById(R.id.chatBt);
		chatButton.setOnClickListener(farmClickListener);
		infoButton = (Button) farmView.findViewById(R.id.infoBt);
		infoButton.setOnClickListener(farmClickListener);
		pokeButton = (Button) farmView.findViewById(R.id.pokeBt);
		pokeButton.setOnClickListener(farmClickListener);
		recvButton.setBackgroundResource(R.drawable.steal);
		recvAllButton.setBackgroundResource(R.drawable.quantou);
		ViewUtil.hide(destroyButton);
		ViewUtil.show(chatButton);
		ViewUtil.show(infoButton);
		ViewUtil.show(pokeButton);
		ViewUtil.hideById(farmView, R.id.logBt);
		ViewUtil.hideById(farmView, R.id.xxxBt);
		ViewUtil.hideById(farmView.findViewById(R.id.userInfoHeader), R.id.userFarmerLeft);
		ViewUtil.hideById(farmView.findViewById(R.id.userInfoHeader), R.id.solidus);
		titleText.setText("TA的果园");
		ViewUtil.showById(farmView, R.id.leaveBt);
		ViewUtil.hideById(farmView, R.id.destroyBt);

	}

	@Override
	protected final boolean isSiteActionable(Crop plot) {
		if (plot.isWithered()) {
			activity.setStatusText("土地已经被破坏，不能摘取");
			return false;
		}
		if (!plot.isMature()) {
			activity.setStatusText("还在种植中哦~");
			return false;
		}
		// stage 6: the plant has withered
		if (plot.getGrowth().getState() == 6) {
			activity.setStringFlag("植物已经枯萎", false);
			return false;
		}
		return true;
	}

	@Override
	protected final void onOpen() {
	}

	@Override
	protected final void onPreShow() {
		// The poke button appears only at or above UIChecker.LV3_STEP_CODE.
		if (GameData.player.getLevel() < UIChecker.LV3_STEP_CODE)
			ViewUtil.hide(pokeButton);
		else
			ViewUtil.show(pokeButton);
	}

	@Override
	public void show() {
		// item 2015 unlocks stealing everything at once
		final Skill recvAllToken = CacheManager.getFarmUi((short) 2015);
		if (GameData.availableItems.contains(recvAllToken)) {
			ViewUtil.show(recvAllButton);
			ViewUtil.hide(recvButton);
		} else {
			ViewUtil.hide(recvAllButton);
			ViewUtil.show(recvButton);
		}
		super.show();
	}

	@Override
	protected boolean isOwnFarm() {
		return (false);
	}

	@Override
	protected void refreshData() {
		// On this page a refresh means the take-all request, not a reload.
		new StealFruitTask(this).start();
	}

	@Override
	public void onHide() {
		// Each flag turns true if any loaded plot has the matching growth bit: bit 1 feeds
		// needs-water, bit 0 weed, bit 2 insect and bit 63 ready.
		boolean hasDry = false;
		boolean hasWeed = false;
		boolean hasInsect = false;
		boolean hasReady = false;

		if (farmPlots != null) {
			for (final Crop crop : farmPlots) {
				if (crop.getGrowth().isFlagBit1())
					hasDry = true;
				if (crop.getGrowth().isFlagBit0())
					hasWeed = true;
				if (crop.getGrowth().isFlagBit2())
					hasInsect = true;
				if (crop.getGrowth().isFlagBit63())
					hasReady = true;
			}
			// Nothing is written when no user was selected or no plots were loaded.
			if (stealRights != null) {
				stealRights.setNeedsWater(hasDry);
				stealRights.setReady(hasReady);
				stealRights.setInsect(hasInsect);
				stealRights.setWeed(hasWeed);
			}

		}
		super.onHide();
	}

	@Override
	public void onSelected() {
		stealRights = farmData;
		// The user must be stored before the load starts, because the task overwrites farmData.
		new LoadFarmTask(this).start();
	}

	@Override
	protected void onSiteDeselected() {

	}

	@Override
	protected void onSiteReady() {
		new PickFruitTask(this).start();
	}
}

/*
 * Moves an existing house to the tapped tile. work sends four values to GameService.loadEvent: the
 * player id, the house template, the tile id and a cell id packed from the device location.
 * onSuccess records the house timer, applies the returned reward, leaves the page and shows a
 * success status.
 */
package com.branelia.fruit.ui.friend;

import android.location.Location;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class MoveHouseTask extends Invoker {
	final HousePlacePage owner;
	/**
	 * As in BuyHouseTask, holds the tile id passed by ConfirmPlaceCallback.
	 */
	private long houseId;
	private Reward houseInfo;

	public MoveHouseTask(HousePlacePage owner, long houseId) {
		this.owner = owner;
		this.houseId = houseId;

	}

	@Override
	protected String failMessage() {
		return "移动房屋失败";
	}

	@Override
	protected void work() throws GameException {
		Location location = owner.activity.getLocation();
		int lngE6 = (int) (location.getLongitude() * 1E6);
		int latE6 = (int) (location.getLatitude() * 1E6);

		// Same packing as BuyHouseTask: the 4-arc-second longitude index in the high 32 bits and
		// the masked latitude index in the low 32.
		houseInfo = GameService.getInstance().loadEvent(
				GameData.player.getId(), owner.house.getTemplateId(), houseId,
				((long) (int) (lngE6/ 1E6F * 3600/ 4) << 32)
						| ((int) (latE6 /1E6F* 3600/ 4) & 0xFFFFFFFFL));
	}

	@Override
	protected String startMessage() {
		return "移动房屋";
	}

	@Override
	protected void onSuccess() {
		owner.activity.setTimeWithListener(houseId, owner.house);
		owner.activity.applyReward(houseInfo);
		owner.activity.goBack();
		owner.activity.setStatusText("移动房屋成功!");
	}
}

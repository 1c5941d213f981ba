/*
 * Buys a house on a tapped tile. work sends four values to GameService.playEvent: the player id,
 * the house template, the tile id and a cell id packed from the device's current location.
 * onSuccess plays a sound, records the house timer, applies the returned reward and leaves the
 * page. after takes off the hotspot layer the confirmation arrow that HotspotClickListener added.
 */
package com.branelia.fruit.ui.friend;

import android.location.Location;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class BuyHouseTask extends Invoker {
	final HousePlacePage owner;
	/**
	 * Holds the tile id that ConfirmPlaceCallback passes in, not a house id.
	 */
	private long houseId;
	private Reward houseInfo;

	public BuyHouseTask(HousePlacePage owner, long houseId) {
		this.owner = owner;
		this.houseId = houseId;
	}

	@Override
	protected String failMessage() {
		return "购买房屋失败";
	}

	@Override
	protected void work() throws GameException {
		
		Location location = owner.activity.getLocation();
		int lngE6 = (int) (location.getLongitude() * 1E6);
		int latE6 = (int) (location.getLatitude() * 1E6);

		// Degrees become arc-seconds divided by 4, a 4-arc-second cell index; longitude goes in
		// the high 32 bits and latitude in the low 32, masked so a negative index cannot fill the
		// high half. For 116.4 and 39.9: 419040/4 = 104760 and 143640/4 = 35910.
		houseInfo = GameService.getInstance().playEvent(
				GameData.player.getId(), owner.house.getTemplateId(), houseId,
				((long) (int) (lngE6/1E6F * 3600/ 4) << 32)
						| ((int) (latE6 /1E6F* 3600/ 4) & 0xFFFFFFFFL));
	}

	@Override
	protected String startMessage() {
		return "购买房屋";
	}

	@Override
	protected void onSuccess() {
		SoundPlayer.playSound(R.raw.bulid_buy);
		owner.activity.setTimeWithListener(houseId, owner.house);
		houseInfo.setTitle("购买房屋成功!");
		owner.activity.applyReward(houseInfo);
		owner.activity.goBack();
	}

	@Override
	protected void after() {
		super.after();
		owner.hotspotContainer.removeView(owner.arrowView);
	}
}

/*
 * Sends a house upgrade for one tile, tagged with the player's current position packed into one
 * long. On success it starts the tile's timer and shows the returned reward titled as a successful
 * upgrade.
 */
package com.branelia.fruit.task;

import android.location.Location;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.model.Building;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.service2.GameService;

public class UpgradeHouseTask extends Invoker {

	private Reward upgradeResult;

	private UserBuilding house;

	private Building buildingConfig;

	public UpgradeHouseTask(UserBuilding house, Building buildingConfig) {
		this.house = house;
		this.buildingConfig = buildingConfig;
	}

	@Override
	protected final String failMessage() {
		return "升级失败";
	}

	@Override
	protected final void work() throws GameException {
		GameService service = GameService.getInstance();
		// GameContext must already hold a location, because its value is dereferenced at once.
		Location location = GameContext.getInstance().getLocation();
		// Degrees become micro-degrees, then arc-seconds, then 4-arc-second units truncated toward
		// zero. For example, longitude 120.0 gives 120000000, 432000 and then 108000, and latitude
		// 30.0 gives 27000, so store is 108000 << 32 | 27000. The mask keeps a negative latitude
		// from spilling into the longitude bits, and BackupLocationPlan unpacks the same layout.
		int longitude = (int) (location.getLongitude() * 1E6);
		int latitude = (int) (location.getLatitude() * 1E6);
		// longitude and latitude in units of 4 arc-seconds, packed into one long
		long store = (long) ((int) (longitude / 1E+06F * 3600.0F) / 4) << 32
				| ((int) (latitude / 1E+06F * 3600.0F) / 4 & 0xFFFFFFFFL);

		upgradeResult = service.playEvent(GameData.player.getId(),
				buildingConfig.getTemplateId(), house.getTileId(), store);
	}

	@Override
	protected final String startMessage() {
		return "升级房屋";
	}

	@Override
	protected void onSuccess() {
		SoundPlayer.playSound(R.raw.bulid_upgrade);
		ui.setTimeWithListener(house.getTileId(), buildingConfig);
		upgradeResult.setTitle("升级房屋成功!");
		ui.applyReward(upgradeResult);
	}
}

/*
 * Finds the player's region byte pair and opens the search screen with it. work turns the device
 * location into a grid key for ConfigReader.lookupRegion. It falls back to the stored province and
 * city bytes when there is no location or no match.
 */
package com.branelia.fruit.task;

import android.location.Location;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.stats.ConfigReader;
import com.branelia.fruit.model.ItemStats;

public final class LocationInvoker extends Invoker {
	byte[] data;

	@Override
	protected final String failMessage() {
		return "获取当前位置失败，请稍后再试";
	}

	@Override
	protected final void work() {
		if (ui.getLocation() == null) {
			this.data = new byte[2];
			this.data[0] = GameData.player.getProvince();
			this.data[1] = GameData.player.getCity();
		} else {
			Location currentLoc = ui.getLocation();
			int l = (int) (currentLoc.getLongitude() * 1E6);
			int t = (int) (currentLoc.getLatitude() * 1E6);
			// grid key: longitude and latitude in quarter arc-seconds, packed high/low
			long a = (long) (l / 1.0E6F * 3600.0F);
			long b = (long) (t / 1.0E6F * 3600.0F);
			a /= 4L;
			b /= 4L;
			long grid = (a << 32) | (b & 0xFFFFFFFFL);
			data = ConfigReader.lookupRegion(grid);
			if (data == null) {
				this.data = new byte[2];
				this.data[0] = GameData.player.getProvince();
				this.data[1] = GameData.player.getCity();
			}
		}

	}

	@Override
	protected final String startMessage() {
		return "获取位置";
	}

	@Override
	protected final void onSuccess() {
		byte[] data = this.data;
		ItemStats temp = new ItemStats();
		temp.setRarity((byte) 0);
		temp.setCategory((byte) 0);
		temp.setSlot(data[0]);
		// For the four cities named here tier is forced to 0; otherwise it takes the second byte.
		if (data[0] == GameContext.getCityCode("北京", GameContext.cityRegion)
				|| data[0] == GameContext.getCityCode("天津",
						GameContext.cityRegion)
				|| data[0] == GameContext.getCityCode("上海",
						GameContext.cityRegion)
				|| data[0] == GameContext.getCityCode("重庆",
						GameContext.cityRegion)) {
			temp.setTier((byte) 0);
		} else
			temp.setTier(data[1]);
		temp.setTitle("");
		temp.setDescription("");
		temp.setIconName("");
		GameContext.getInstance().showSearch(temp);
	}
}

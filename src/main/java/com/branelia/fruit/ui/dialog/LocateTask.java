/*
 * Asks GameService for a location id from the chosen province and city, then turns that id into a
 * Location and hands it to the activity. The id's two 32-bit halves each hold one coordinate.
 */
package com.branelia.fruit.ui.dialog;

import android.location.Location;
import android.util.Log;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class LocateTask extends Invoker {

	/**
	 * Set by work and decoded in onSuccess.
	 */
	private long tileId;
	private byte provinceValue;
	private byte cityValue;
	final AddressDialog dialog;

	public LocateTask(AddressDialog dialog, byte provinceValue, byte cityValue) {
		this.dialog = dialog;
		this.provinceValue = provinceValue;
		this.cityValue = cityValue;
	}

	@Override
	protected final String failMessage() {
		return "定位失败";
	}

	@Override
	protected final void work() throws GameException {
		tileId = GameService.getInstance().fetchCounter(
				GameData.player.getId(), provinceValue, cityValue);
		Log.e("tileId", "privinceValue:" + provinceValue + ",cityValue:"
				+ cityValue);
		Log.e("tileId", "tileId:" + tileId);
	}

	@Override
	protected final String startMessage() {
		return "正在定位";
	}

	@Override
	protected final void onSuccess() {
		Location loc = new Location("");
		// 低 32 位为纬度，高 32 位为经度
		loc.setLatitude((tileId == 0L ? 0
				: (int) (((int) tileId * 4 + 2) / 3600.0F * 1E06F)) / 1000000F);
		// Same decoding applied to the high half after the 32-bit shift; an id of 0 yields 0 for
		// both coordinates.
		loc.setLongitude((tileId == 0L ? 0
				: (int) (((int) (tileId >> 32) * 4 + 2) / 3600.0F * 1E06F)) / 1000000F);

		dialog.activity.onLocation(loc);
		dialog.cancel();
	}

}

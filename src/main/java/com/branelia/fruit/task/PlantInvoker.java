/*
 * Plants a crop on a map plot at the device's current position. work packs the location into the
 * same quarter arc-second grid key as LocationInvoker and sends it with the plot's crop and the
 * seed's crop id via exchangeGoods. onSuccess records the crop locally, refreshes the plot icon
 * and shows a reward titled with the grow time.
 */
package com.branelia.fruit.task;

import android.location.Location;
import android.util.Log;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.CropConfig;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.ui.map.overlay.CropItem;
import com.branelia.fruit.util.DateUtils;

public class PlantInvoker extends Invoker {
	protected Reward result;
	protected CropItem plot;
	protected CropConfig player;

	public PlantInvoker(CropItem plot, CropConfig player) {
		this.plot = plot;
		this.player = player;
	}

	@Override
	protected final void onError(GameException error) {
		Log.e("Invoker fail", Log.getStackTraceString(error));
		// Error code 7 gets a notice that opens the map on completion, via PlantCallback; other
		// codes only show the text.
		if (error.getCode() == 7)
			GameContext.getInstance().setStringFlagWith(
					"种植失败:" + error.getText(), false, new PlantCallback(this));
		else
			GameContext.getInstance().setStringFlag(
					"种植失败:" + error.getText(), false);
	}

	@Override
	protected final String failMessage() {
		return "种植失败";
	}

	@Override
	protected final void work() throws GameException {
		// Requires a current location; a RuntimeException here is wrapped by InvokerTask and
		// reaches onError.
		Location current = GameContext.getInstance().getLocation();
		int l = (int) (current.getLongitude() * 1E6);
		int t = (int) (current.getLatitude() * 1E6);
		// grid key: longitude and latitude in quarter arc-seconds, packed high/low
		long a = (long) (l / 1.0E6F * 3600.0F);
		long b = (long) (t / 1.0E6F * 3600.0F);
		a /= 4L;
		b /= 4L;
		long grid = (a << 32) | (b & 0xFFFFFFFFL);
		result = GameService.getInstance().exchangeGoods(GameData.player,
				grid, plot.getCrop(), player.getCropId());
	}

	@Override
	protected final String startMessage() {
		return "种植中";
	}

	@Override
	protected void onSuccess() {
		GameData.activeItems.add(plot.getCrop());
		GameData.player.markPlanted(plot.getCrop().getPosition());
		plot.loadIcon();
		double discountRate = 0;
		// Slot type 4's effect is a percentage cut on grow time: grow time 3600 with effect 20
		// formats 3600 * 80 / 100 = 2880 plus a -20% tag. With no slot or effect 0, the full time
		// shows and no tag.
		UserBuilding b = GameData.findSlotByType((byte) 4);
		if (b != null)
			discountRate = b.getBuilding().getEffect();
		result.setTitle("种植成功" + "<br/>#" + player.getSeedItem().getName()
				+ "#-1   #elf# -1<br/>#time#"
				+ DateUtils.formatDurationFull((int) (player.getGrowTime() * (discountRate == 0 ? 1 : (100 - discountRate) / 100)))
				+ (discountRate == 0 ? "" : " (#house_award#-" + (int) discountRate + "%)"));
		GameContext.getInstance().applyReward(result);
		GameContext.getInstance().onReset();
	}
}

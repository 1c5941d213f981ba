/*
 * Animated pickup of a tier-1 map crop, started by GardenDialog. before places the dig icon on the
 * animation layer offset from the plot's screen point; runAnimation sends the harvest request with
 * the player's packed position; onSuccess drops the crop from the shared group set, applies and
 * reports the reward and updates the map; after removes the icon. A failure reports failMessage.
 */
package com.branelia.fruit.ui.dialog;

import android.graphics.Point;
import android.location.Location;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;

import com.mapabc.mapapi.GeoPoint;
import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.task.AnimationInvoker;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.ui.map.GardenMapFragment;
import com.branelia.fruit.ui.map.overlay.CropItem;

final class PickupTask extends AnimationInvoker {

	final GardenDialog garden;

	com.branelia.fruit.ui.map.overlay.CropItem plot;

	AbsoluteLayout animLayout;

	Reward result;

	public PickupTask(GardenDialog garden, View anim, Animation animation,
			CropItem plot) {
		super(anim, animation);
		this.garden = garden;
		this.plot = plot;
		animLayout = (AbsoluteLayout) garden.activity
				.findViewById(R.id.animBlock);
	}

	@Override
	protected final void before() {
		GeoPoint point = plot.getPoint();
		Point touchPoint = new Point();
		garden.activity.getMapView().getProjection().toPixels(point, touchPoint);
		// The icon sits 20 right and 50 up from the plot's screen point, both scaled by
		// density.
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				touchPoint.x + (int) (20.0F * GameContext.density),
				touchPoint.y + (int) (-50.0F * GameContext.density));
		// view is the icon given to the base constructor; it is added here and removed again in
		// after.
		animLayout.addView(view, params);
		super.before();
	}

	@Override
	protected final void runAnimation() throws GameException {
		GameService service = GameService.getInstance();
		int playerId = GameData.player.getId();
		Crop receiver = garden.plot.getCrop();
		Location loc = garden.activity.getLocation();
		int lngE6 = (int) (loc.getLongitude() * 1e6d);
		int latE6 = (int) (loc.getLatitude() * 1e6d);
		// Micro-degrees become arc-seconds, then are divided by 4 with truncation: longitude 120.0
		// gives 120000000, then 120 degrees, then 432000 arc-seconds, then 108000.
		lngE6 = (int) (lngE6 / 1e6f * 3600) / 4;
		latE6 = (int) (latE6 / 1e6f * 3600) / 4;
		// 高32位为经度，低32位为纬度
		long position = (long) lngE6 << 32 | (latE6 & 0xFFFFFFFFL);
		result = service.harvestCrop(playerId, receiver, position);
	}

	@Override
	protected final String failMessage() {
		return "拾取失败";
	}

	@Override
	protected final void onSuccess() {
		// The crop leaves the shared GardenMapFragment set once it has been picked up.
		if (GardenMapFragment.playersByGroup.contains(plot.getCrop())) {
			GardenMapFragment.playersByGroup.remove(plot.getCrop());
		}
		garden.activity.applyReward(result);
		// An empty reward description counts as nothing gained and gets its own message; otherwise
		// the description follows a line break.
		if ("".equals(result.buildDescription())) {
			garden.activity.setStringFlag("什么都没拿到，好悲剧啊", false);
		} else {
			garden.activity.setStringFlag("拾取成功<br>" + result.buildDescription(), true);
		}
		// The account bar and the map crop are refreshed after applyReward, so they show the
		// applied reward.
		garden.activity.refreshAccountBar();
		garden.activity.updateCrop(garden.plot.getCrop());
	}

	@Override
	protected final void after() {
		animLayout.removeView(view);
		super.after();
	}

}

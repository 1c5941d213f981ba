/*
 * Harvests one crop through GameService and reports what came back. work fetches the rank bundle
 * for the plot's growth expiry, keeps its reward and stolen count, and preloads an image for every
 * reward item. onSuccess applies the reward, shows the text from buildReport, plays a sound and
 * removes the plot from the active items before the crop view is refreshed. onSuccess relies on
 * reward and collectInfo, which only work sets.
 */
package com.branelia.fruit.task;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.image.ImageLoader;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.protocol.RespRankBundle;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.ui.guide.StepCollectItem;
import com.branelia.fruit.util.TextFormatter;

import java.util.List;

public class CollectFruitTask extends Invoker {
	protected Reward reward;
	protected int stolenCount;
	protected RespRankBundle collectInfo;
	protected Crop plot;

	/**
	 * Leaves plot null, and work reads plot, so a subclass using this constructor must set plot
	 * before work runs.
	 */
	protected CollectFruitTask(){}
	
	public CollectFruitTask(Crop plot) {
		this.plot = plot;
	}

	@Override
	protected final void before() {
		super.before();
	}

	@Override
	protected final String failMessage() {
		return "收获失败";
	}

	@Override
	protected final void work() throws GameException {
		collectInfo = GameService.getInstance().loadResource(
				GameData.player.getId(), plot.getGrowth().getExpiry());
		reward = collectInfo.getRank();
		stolenCount = collectInfo.getScore();
		// Preloads by each template's description, the same value buildReport places between #
		// markers.
		for (PlantInstance item : (List<PlantInstance>) reward.getItems()) {
			ImageLoader.getInstance().preloadToCache(
					item.getTemplate().getDescription(), GameContext.imageBaseUrl);
		}
	}

	@Override
	protected final String startMessage() {
		return "收获水果中";
	}

	@Override
	protected void onSuccess() {
		ui.applyReward(reward);
		GameContext.getInstance().setStringFlag(buildReport(), true);
		SoundPlayer.playSound(R.raw.collection);
		GameData.activeItems.remove(plot);
		ui.updateCrop(plot);
		ui.onReset();
	}

	/**
	 * Builds the report in two buffers. sb holds type 4 and type 17 item lines and then the level
	 * and exp lines; tmp collects extra finds and stolen entries and is appended last. Items of
	 * grade 1 are skipped, and types not listed add nothing. Example: one type-4 item with count 5
	 * and stolenCount 2 gives the X5 line, a red "(2个被偷走)" line, and then the exp line.
	 */
	protected final String buildReport() {
		StringBuffer sb = new StringBuffer();
		StringBuffer tmp = new StringBuffer();
		for (PlantInstance pi : (List<PlantInstance>) reward.getItems()) {
			if (pi.getGrade() == 1)
				continue;
			ItemTemplate item = pi.getTemplate();
			int type = item.getType();
			if (type == 4) {
				sb.append("#" + item.getDescription() + "#" + item.getName()
						+ " X" + pi.getCount() + "<br>");
				// The stolen note follows every type-4 line, so several type-4 items repeat it.
				if (stolenCount > 0)
					sb.append(TextFormatter.colorText("(" + stolenCount
							+ "个被偷走)", "red") + "<br>");
			}else if(type == 17){
				sb.append("#" + item.getDescription() + "#" + item.getName()
						+ " X" + pi.getCount() + "<br>");
			}else if(type == 14){
				// This header is added for each such item, not once per report.
				tmp.append("<br>---意外获得---" + "<br>");
				tmp.append("#" + item.getDescription() + "#" + item.getName()
						+ " X" + pi.getCount() + "<br>");
				// first building material collected: show the guide step
				if(!GameData.readFlags.oreCollected)
					new StepCollectItem("乔木干、灌木根等等，这些是房屋的建材，收获果实的时候根据植株的类型有几率获得。<br/><br/>还有乔木精华等高级素材，要在适宜的农田中种植才有可能获得。")
							.nextStep();
			}else if (type == 9
					|| type == 5) {
				tmp.append("<br>---意外获得---" + "<br>");
				tmp.append("#" + item.getDescription() + "# X" + pi.getCount()
						+ "<br>");
				tmp.append(item.getName() + "<br>");
			}
		}
		// Each enabled entry in the bundle becomes a red stolen line in the extras part.
		for (ItemTemplate fail : (List<ItemTemplate>) collectInfo.getEntries()) {
			if (fail.isEnabled())
				tmp.append(
						"#" + fail.getDescription() + "#"
								+ TextFormatter.colorText(
										fail.getName() + "被偷<br>", "red"));
		}
		// The level bonus is cast to int and shown only when positive, while the exp line always
		// appears.
		if (reward.getLevelBonus() > 0)
			sb.append("#lv#&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;+"
					+ (int) reward.getLevelBonus() + "<br>");
		sb.append("#exp#&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;+"
				+ reward.computeTotalExp() + "<br>");
		sb.append(tmp);
		return sb.toString();
	}
}

package com.branelia.fruit.task;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.PlantSlot;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.service2.GameService;

/**
 * Finishes a quest on the server and hands out its reward; callback runs after the reward is
 * shown.
 */
public class QuestTask extends Invoker {
	private PlantSlot quest;
	private Reward result;
	private Callback callback;

	public QuestTask(PlantSlot quest, Callback callback) {
		this.quest = quest;
		this.callback = callback;
	}

	@Override
	protected final String failMessage() {
		return "完成任务失败";
	}

	@Override
	protected final void work() throws GameException {
		result = GameService.getInstance().buyItem(GameData.player.getId(),
				quest.getSlotId());
	}

	@Override
	protected final String startMessage() {
		return "提交任务中";
	}

	@Override
	protected void onSuccess() {
		// State 2 marks the quest done (PlantSlot.isWithered) until the next sync.
		quest.setState((byte) 2);
		result.setTitle("任务完成");
		ui.applyReward(result);
		callback.onComplete();
	}
}

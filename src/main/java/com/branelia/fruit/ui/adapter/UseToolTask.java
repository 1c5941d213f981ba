package com.branelia.fruit.ui.adapter;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.SlotSet;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.image.Callback;

/**
 * Assigns a tool to the player's slot set and sends the set to GameService. As a Callback,
 * onComplete starts it through start.
 */
final class UseToolTask extends Invoker implements Callback {
	
	final ToolGridAdapter owner;
	
	SlotSet userInfo;
	
	PlantInstance tool;
	
	public UseToolTask(ToolGridAdapter owner, PlantInstance tool) {
		super();
		this.owner = owner;
		// Taken at construction and written back to the player in onSuccess.
		userInfo = GameData.player.getSlotSet().copy();
		this.tool = tool;
	}
	
	@Override
	protected final String failMessage() {
		return "使用" + tool.getTemplate().getName() + "失败";
	}

	@Override
	public final void onComplete() {
		start();
	}

	@Override
	protected final void work() throws GameException {
		// The slot is assigned in a copy before the server call; onSuccess makes it the player's.
		userInfo.assignSlot(tool);

		GameService.getInstance().removeItem(GameData.player.getId(), userInfo);
	}

	@Override
	protected final String startMessage() {
		return "使用" + tool.getTemplate().getName();
	}

	@Override
	protected final void onSuccess() {
		GameData.player.setSlotSet(userInfo);
		GameContext.getInstance().setStringFlag("使用" + tool.getTemplate().getName() + "成功", true);
	}

}

/*
 * Buys an item from a PropDialog. work sends the purchase to GameService with the dialog's item
 * and amount, and keeps the returned Reward in result. For type 6 purchases, while slot 0 is still
 * empty, it also equips the first returned item and sets the guide step. onSuccess then reads
 * result to show the reward, refresh the caller and close the dialog.
 */
package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.model.SlotSet;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class BuyItemTask extends Invoker {
	/**
	 * Written by work and read by onSuccess, so onSuccess depends on work having finished without
	 * an exception.
	 */
	Reward result;
	final PropDialog dialog;

	BuyItemTask(PropDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected final String failMessage() {
		return "购买物品" + dialog.item.getName() + "失败";
	}

	@Override
	protected final void work() throws GameException {
		result = GameService.getInstance().moveUnit(GameData.player.getId(),
				dialog.item, dialog.getAmount());

		// 槽位为空时自动装上刚购买的物品
		if (dialog.item.getType() == 6
				&& result.getItems() != null && result.getItems().size() > 0
				&& GameData.player.getSlotSet().getSlotId0() == 0) {
			// The change goes into a copy, and setSlotSet only runs after removeItem returns. If
			// the service throws, the player's live slot set stays untouched.
			SlotSet pack = GameData.player.getSlotSet().copy();
			// Only the first returned item is equipped, cast to PlantInstance.
			pack.assignSlot((PlantInstance) result.getItems().get(0));
			GameService.getInstance().removeItem(GameData.player.getId(),
					pack);
			GameData.player.setSlotSet(pack);
			GameData.player.setGuideStep((byte) 1);
		}
	}

	@Override
	protected final String startMessage() {
		return "购买物品-" + dialog.item.getName();
	}

	@Override
	protected final void onSuccess() {
		// An empty reward is treated as an error; the dialog stays open and refreshListener is not
		// called.
		if (result.getItems() == null || result.getItems().size() == 0) {
			dialog.activity.setStringFlag("购买物品错误，请联系客服", false);
			return;
		}
		result.setTitle("购买" + dialog.item.getName() + "成功");
		dialog.activity.applyReward(result);
		// The refresh runs before cancel, while the dialog's fields are still in place.
		dialog.refreshListener.onComplete();
		dialog.cancel();

	}

}

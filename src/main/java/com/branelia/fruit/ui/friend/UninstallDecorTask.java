/*
 * Moves pendingItem out of the slot that GameData.findSlot reports for it. work sends the server
 * call with a null item for that house and slot. onSuccess clears that slot locally and then
 * chains UseDecorTask to place the item at the slotIndex chosen on the page.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class UninstallDecorTask extends Invoker {

	final HouseDecorPage owner;
	
	/**
	 * Filled by findSlot in work and read again in onSuccess, so both steps use the same house and
	 * slot.
	 */
	Object[] houseData = null;
	
	int slotIndex;
	
	public UninstallDecorTask(final HouseDecorPage owner,int slotIndex) {
		this.owner = owner;
		this.slotIndex = slotIndex;
	}
	
	@Override
	protected final String failMessage() {
		return "卸下"+owner
		.pendingItem
		.getTemplate()
		.getName()
		+"失败";
	}

	@Override
	protected final void work() throws GameException {
		houseData = GameData.findSlot(owner.pendingItem);
		GameService.getInstance().attackTarget((UserBuilding)houseData[0],null, (Integer)houseData[1]);
	}

	@Override
	protected final String startMessage() {
		return "卸下"+owner.pendingItem.getTemplate().getName();
	}

	@Override
	protected final void onSuccess() {
		((UserBuilding)houseData[0]).clearSlot((Integer)houseData[1]);
		new UseDecorTask(owner, slotIndex).start();
	}

	
	
}

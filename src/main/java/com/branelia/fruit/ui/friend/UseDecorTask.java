/*
 * Places pendingItem into slotIndex of the page's currentHouse through GameService. On success it
 * mirrors the change locally: it clears any slot that still holds the item, sets the item into the
 * new slot, redraws the page, hides the confirm bar, goes back, and shows a success message.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.util.ViewUtil;

final class UseDecorTask extends Invoker {

	final HouseDecorPage owner;
	
	int slotIndex;
	
	public UseDecorTask(final HouseDecorPage owner,int slotIndex) {
		this.owner = owner;
		this.slotIndex = slotIndex;
	}
	
	@Override
	protected final String failMessage() {
		return "使用装饰"+owner.pendingItem.getTemplate().getName()+"失败";
	}

	@Override
	protected final void work() throws GameException {
		GameService.getInstance().attackTarget(owner.currentHouse, owner.pendingItem, slotIndex);
	}

	@Override
	protected final String startMessage() {
		return "使用装饰"+owner.pendingItem.getTemplate().getName();
	}

	@Override
	protected final void onSuccess() {
		// The old slot is cleared before setSlot, so the item ends up recorded in only one slot
		// locally.
		Object[] data = GameData.findSlot(owner.pendingItem);
		if(data != null) {
			//如果当前的要使用的这个装饰品是存在于
			//某个建筑中的装饰位上
			((UserBuilding)data[0]).clearSlot((Integer)data[1]);
		}
		owner.currentHouse.setSlot(owner.pendingItem, slotIndex);
		owner.refreshHouse();
		ViewUtil.hide(owner.confirmButtons);
		owner.activity.goBack();
		owner.activity.setStringFlag("装饰"+owner.pendingItem
				.getTemplate()
				.getName()+"成功", true);
	}

}

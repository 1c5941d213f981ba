/*
 * Sends the lock choices made in the store's lock grid to the game service, then applies the same
 * states to the local items. The choices are captured when the task is built, and the fruit tab is
 * selected again once the update succeeds.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

import java.util.ArrayList;
import java.util.List;

final class LockItemsTask extends Invoker {
	final StoreWindow owner;
	/**
	 * Rows run parallel to items: column 0 marks a row to send, and column 1 gives its new lock
	 * state.
	 */
	boolean[][] selection;
	List items;

	public LockItemsTask(StoreWindow owner) {
		this.owner = owner;
		this.selection = owner.lockedAdapter.getLockStates();
		this.items = owner.lockedAdapter.getItems();
	}

	@Override
	protected final String failMessage() {
		return "锁定物品失败";
	}

	@Override
	protected final void work() throws GameException {
		List list = new ArrayList();
		// For example, rows [[true,true],[false,false]] yield one entry with state 1 and the
		// instance id of items[0].
		for (int i = 0; i < selection.length; ++i) {
			if (selection[i][0]) {
				PlantInstance plantInstance = new PlantInstance();
				plantInstance.setState((byte) (selection[i][1] ? 1 : 0));
				plantInstance.setInstanceId(((PlantInstance) items.get(i))
						.getInstanceId());
				list.add(plantInstance);
			}
		}
		// Nothing is sent when no row is marked.
		if (list.size() > 0)
			GameService.getInstance().deleteFriends(GameData.player.getId(), list);
	}

	@Override
	protected final String startMessage() {
		return "锁定仓库物品";
	}

	@Override
	protected final void onSuccess() {
		for (int i = 0; i < selection.length; ++i) {
			if (selection[i][0]) {
				((PlantInstance) items.get(i)).setState((byte) (selection[i][1] ? 1
						: 0));
			}
		}
		owner.selectTab(0);
	}
}

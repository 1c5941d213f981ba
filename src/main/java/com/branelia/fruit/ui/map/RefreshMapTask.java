/*
 * Task that reloads the garden map's players through GardenMapFragment.loadPlayers() in work() and
 * redraws their overlay in onSuccess(), with its own start and failure messages.
 */
package com.branelia.fruit.ui.map;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.task.Invoker;

final class RefreshMapTask extends Invoker {
	final GardenMapFragment owner;

	RefreshMapTask(GardenMapFragment view) {
		owner = view;
	}

	@Override
	protected final String failMessage() {
		return "刷新地图失败";
	}

	@Override
	protected final void work() throws GameException {
		owner.loadPlayers();
	}

	@Override
	protected final String startMessage() {
		return "刷新果园信息";
	}

	@Override
	protected final void onSuccess() {
		owner.refreshPlayerOverlay();
	}
}

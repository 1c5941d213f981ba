/*
 * Task used by the house map's buttons and onResumeMap(): work() reloads the houses list for the
 * current view through HouseMapFragment.loadHouses(), and onSuccess() rebuilds the house overlay
 * from it.
 */
package com.branelia.fruit.ui.map;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.task.Invoker;

final class RefreshHouseTask extends Invoker {
	final HouseMapFragment owner;

	RefreshHouseTask(final HouseMapFragment view) {
		owner = view;
	}

	@Override
	protected final String failMessage() {
		return "获取房屋信息失败";
	}

	@Override
	protected final void work() throws GameException {
		HouseMapFragment.loadHouses(owner);
	}

	@Override
	protected final String startMessage() {
		return "刷新房屋信息";
	}

	@Override
	protected final void onSuccess() {
		owner.refreshOverlay();
	}
}

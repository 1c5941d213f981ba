/*
 * Task behind HouseMapFragment.showNearbyHouses(): work() refreshes the houses list through
 * loadHouses(). onSuccess() passes the stored slot and sale flag to onNearbyHousesLoaded(), which
 * redraws the markers and hands them, with the new list, to activity.showHousePut.
 */
package com.branelia.fruit.ui.map;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Building;
import com.branelia.fruit.task.Invoker;

final class LoadNearbyHousesTask extends Invoker {
	final HouseMapFragment owner;
	private Building target;
	private boolean showResult;
	
	public LoadNearbyHousesTask(final HouseMapFragment view, Building slot, boolean showResult) {
		owner = view;
		this.target = slot;
		this.showResult = showResult;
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
		return "获取周围房屋信息";
	}

	@Override
	protected final void onSuccess() {
		HouseMapFragment.onNearbyHousesLoaded(owner, target, showResult);
	}
}

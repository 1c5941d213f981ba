/*
 * Redraws the house list adapter and reschedules itself every five seconds. It stops posting
 * itself once the list page is no longer visible.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.image.NamedTask;

final class HouseRefreshTask extends NamedTask {

	final HouseListView owner;
	private boolean pending = false;

	HouseRefreshTask(HouseListView owner) {
		this.owner = owner;
	}

	
	@Override
	public String getTaskName() {
		return "refreshHouseList";
	}

	
	@Override
	public void doWork() {
		if (owner.isVisible()) {
			owner.adapter4.notifyDataSetChanged();
			owner.rootView.postDelayed(owner.refreshTask, 5000);
		}
	}

}

/*
 * Ties the shared UpgradeHouseTask to HouseUpgradePage: it runs the superclass success handling
 * first, then calls the page's upgradeListener so the caller can react to the finished upgrade.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.model.Building;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.task.UpgradeHouseTask;

final class HouseUpgradeTask extends UpgradeHouseTask {
	final HouseUpgradePage upgradePage;

	public HouseUpgradeTask(HouseUpgradePage upgradePage, UserBuilding leftHouse,
			Building rightHouse) {
		super(leftHouse, rightHouse);
		this.upgradePage = upgradePage;

	}

	@Override
	protected void onSuccess() {
		super.onSuccess();
		upgradePage.upgradeListener.onComplete();
	}
}

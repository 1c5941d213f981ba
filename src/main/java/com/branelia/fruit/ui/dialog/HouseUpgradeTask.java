/*
 * Runs UpgradeHouseTask for the given building data and, after the base success handling, notifies
 * the owning HouseUpgradeDialog's callback.
 */
package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.model.Building;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.task.UpgradeHouseTask;

final class HouseUpgradeTask extends UpgradeHouseTask {
    final HouseUpgradeDialog dialog;

    public HouseUpgradeTask(HouseUpgradeDialog dialog, UserBuilding uf, Building building) {
        super(uf, building);
        this.dialog = dialog;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        dialog.callback.onComplete();
    }
}

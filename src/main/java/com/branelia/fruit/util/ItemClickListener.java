/*
 * Opens GameContext's house detail for the building it was created with whenever the clicked view
 * is tapped.
 */
package com.branelia.fruit.util;

import android.view.View;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.UserBuilding;

final class ItemClickListener implements View.OnClickListener {
    final UserBuilding item;

    ItemClickListener(final UserBuilding item) {
        this.item = item;
    }

    @Override
    public final void onClick(final View v) {
        GameContext.getInstance().showHouseDetail(this.item);
    }
}

/*
 * Go-shop button action for ItemDetailDialog: it closes the dialog and then calls the activity's
 * onDraw.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;

final class GoShopListener implements View.OnClickListener {
    final ItemDetailDialog dialog;

    GoShopListener(ItemDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        dialog.activity.onDraw();
    }
}

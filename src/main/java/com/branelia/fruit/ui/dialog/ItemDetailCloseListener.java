/*
 * Closes the ItemDetailDialog when its cancel button is clicked, with no other effect.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;

final class ItemDetailCloseListener implements View.OnClickListener {
    final ItemDetailDialog dialog;

    ItemDetailCloseListener(ItemDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}

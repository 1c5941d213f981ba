package com.branelia.fruit.ui.dialog;

import android.view.View;

import com.branelia.fruit.image.Callback;

/**
 * Use-button action for ItemDetailDialog: it closes the dialog first, then runs the callback given
 * to showItem.
 */
final class ItemUseListener implements View.OnClickListener {
    final ItemDetailDialog dialog;
    final Callback callback;

    ItemUseListener(ItemDetailDialog dialog, Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        callback.onComplete();
    }
}

package com.branelia.fruit.ui.dialog;

import android.content.DialogInterface;

import com.branelia.fruit.image.Callback;

/**
 * Cancel listener that runs the next-step callback passed to LevelUpDialog.show when the level-up
 * window is cancelled. That lets a following screen or action wait for it.
 */
final class LevelUpCancelListener implements DialogInterface.OnCancelListener {
    final LevelUpDialog dialog;
    final Callback callback;

    LevelUpCancelListener(LevelUpDialog dialog, Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.callback.onComplete();
    }
}

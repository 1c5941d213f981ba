/*
 * AlertDialog that closes the owning LevelUpDialog when a touch is released, but only after more
 * than 2000 ms have passed since show set lastShowTime. Earlier taps do nothing, and every event
 * still goes to the default handling.
 */
package com.branelia.fruit.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;

final class LevelUpAlertDialog extends AlertDialog {
    final LevelUpDialog dialog;

    protected LevelUpAlertDialog(LevelUpDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && (System.currentTimeMillis() - this.dialog.lastShowTime > 2000)) {
            this.dialog.cancel();
        }
        return super.onTouchEvent(event);
    }
}

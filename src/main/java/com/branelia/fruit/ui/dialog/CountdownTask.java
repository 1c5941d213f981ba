/*
 * One tick of AutoRetrieveDialog's countdown. It updates the progress bar and the seconds text,
 * starts VerifyTask2 when a code and a stored temporary user id are both present, and asks the
 * dialog to post the next tick until the count reaches zero.
 */
package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.util.ViewUtil;

final class CountdownTask implements Runnable {
    final AutoRetrieveDialog dialog;

    CountdownTask(AutoRetrieveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ViewUtil.showById(dialog.view, R.id.bar);
        // Post-decrement: the bar gets the old value and the text gets the new one, so the first
        // tick shows 60 of 60 next to "(59s)".
        ViewUtil.setProgress(dialog.view, dialog.countdown--, dialog.totalSeconds);
        ViewUtil.setTextById(dialog.view, R.id.oreDesc, dialog.activity.getResources().getString(R.string.verifi_msg)
                + "(" + dialog.countdown + "s)");

        dialog.tempUserCode = GameContext.verifyCode;

        // Both values must be nonzero; a missing TEMPUSERID key reads as 0.
        if (dialog.prefs.getInt("TEMPUSERID", 0) != 0 && dialog.tempUserCode!= 0) {
            new VerifyTask2(dialog).start();
        }

        // After 60 ticks the count is 0, the error text replaces the timer and no further tick is
        // posted.
        if (dialog.countdown == 0) {
            ViewUtil.hideById(dialog.view, R.id.bar);
            ViewUtil.setTextById(dialog.view, R.id.oreDesc, dialog.activity.getResources().getString(R.string.verifi_error_msg));
        } else {
            dialog.delay = 1000;
            dialog.restartCountdown();
        }
    }
}

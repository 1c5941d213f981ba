/*
 * Verifies the auto-retrieved code for AutoRetrieveDialog. before stops the countdown and
 * unregisters the SMS receiver. work looks up the user with the stored temporary id, the code and
 * the device id, closes the dialog as verified and saves the user. onSuccess shows a success
 * message that continues in VerifyFinishListener.
 */
package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.storage.PrefsHelper;
import com.branelia.fruit.task.VerifyTask;

final class VerifyTask2 extends VerifyTask {
    final AutoRetrieveDialog dialog2;

    VerifyTask2(AutoRetrieveDialog dialog) {
        dialog2 = dialog;
    }

    @Override
    protected void before() {
        // The flag is cleared first so that no more ticks are posted and AutoRetrieveDialog.cancel
        // does not unregister the receiver again.
        dialog2.receiverRegistered = false;
        dialog2.activity.getContext().unregisterReceiver(dialog2.smsReceiver);
        super.before();
    }

    @Override
    protected String failMessage() {
        return super.failMessage();
    }

    @Override
    protected void work() throws GameException {
        UserInfo user = GameService.getInstance().findUserByName(
                dialog2.prefs.getInt("TEMPUSERID", 0), dialog2.tempUserCode, GameContext.getDeviceId());
        // This runs only if findUserByName returns without throwing. It marks the dialog verified
        // so that its dismissal does not open VerifyRequest.
        dialog2.cancelDialog();
        PrefsHelper.saveUser(user);
    }

    @Override
    protected void onSuccess() {
        GameContext.getInstance().setStringFlagWith("验证成功", true, new VerifyFinishListener(this));
    }
}

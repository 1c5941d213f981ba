/*
 * Shows a retrieval dialog that registers an SMS receiver as soon as it is built and, once shown,
 * runs CountdownTask once a second for up to 60 ticks. Each tick copies GameContext.verifyCode
 * and, when it and the stored TEMPUSERID are both nonzero, starts VerifyTask2. The
 * receiverRegistered flag is shared with CountdownTask and VerifyTask2: clearing it stops further
 * ticks and keeps cancel from unregistering the receiver a second time.
 */
package com.branelia.fruit.ui.dialog;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.service.SMSReceiver;
import com.branelia.fruit.util.ViewUtil;

public final class AutoRetrieveDialog extends BaseDialog {

    private Runnable countdownTask = new CountdownTask(this);
    SMSReceiver smsReceiver;

    int totalSeconds = 60;
    /**
     * Post delay for the next tick: 0 for the first tick, then set to 1000 by CountdownTask.
     */
    int delay = 0;
    View view;
    SharedPreferences prefs;

    /**
     * Starts true because the constructor registers the receiver right away; cancel and
     * VerifyTask2.before clear it.
     */
    boolean receiverRegistered = true;

    private IntentFilter smsFilter;

    boolean fromRegister = false;

    int tempUserCode;

    /**
     * Seconds left: show resets it to totalSeconds and each tick decrements it.
     */
    int countdown;

    /** Set when VerifyTask2 closes the dialog after a good check; then no manual entry follows. */
    boolean verified = false;

    public AutoRetrieveDialog(boolean fromRegister) {
        this.fromRegister = fromRegister;
        view = activity.getViewAt(R.layout.alert_auto_retrieve);

        ViewUtil.setTextById(view, R.id.itemName, "自动找回");
        smsReceiver = new SMSReceiver();
        smsFilter = new IntentFilter();
        smsFilter.setPriority(1000);
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        activity.getContext().registerReceiver(smsReceiver, smsFilter);
    }

    @Override
    protected void onContentReady() {
        // Runs after any dismissal and, unless the code was already verified, opens VerifyRequest
        // with mode 2.
        if (!verified) new VerifyRequest(2, this.fromRegister).show();
    }

    /**
     * The flag is cleared after unregistering, so a later cancel, or one after VerifyTask2 has
     * unregistered, does not unregister again.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (receiverRegistered) {
            activity.getContext().unregisterReceiver(smsReceiver);
        }
        receiverRegistered = false;
    }

    // 只关闭对话框，不处理短信接收器
    void cancelDialog() {
        // Set before closing so the dismissal hook sees it and skips VerifyRequest.
        verified = true;
        super.cancel();
    }

    public void show() {
        showView(view);
        countdown = totalSeconds;

        // CountdownTask and VerifyTask2 read TEMPUSERID from here, so this must be loaded before
        // the first tick is posted, as it is.
        prefs = GameContext.getInstance().getContext().getSharedPreferences("com.branelia.fruit.tempUserId",
                Context.MODE_PRIVATE);

        if (receiverRegistered) {
            this.view.postDelayed(countdownTask, delay);
        }
    }

    /**
     * CountdownTask calls this after each tick except the last; nothing is posted once
     * receiverRegistered is false.
     */
    public void restartCountdown() {
        if (receiverRegistered) {
            this.view.postDelayed(countdownTask, delay);
        }
    }
}

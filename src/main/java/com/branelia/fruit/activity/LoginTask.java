package com.branelia.fruit.activity;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.protocol.NestedIntResponse;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class LoginTask extends Invoker {
    final MainActivity activity;

    public LoginTask(MainActivity activity) {
        super();
        this.activity = activity;
        // The field initializer has already run, so "0" stays only if the lookup throws. A null
        // result replaces it.
        TelephonyManager mTelephonyMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            subscriberId = mTelephonyMgr.getSubscriberId();
        }
        catch (Exception e) {

        }
    }

    @Override
    protected void before() {

    }

    @Override
    protected void onError(GameException e) {
        super.onError(e);
        activity.home.resetLoading();
    }

    @Override
    protected String failMessage() {
        return "登录失败";
    }

    private String subscriberId = "0";
    NestedIntResponse loginResult;

    @Override
    protected void work() throws GameException {
        try {
            loginResult = GameService.getInstance().login(subscriberId);
        }
        catch (GameException e1) {
            // error codes 3 and 4 get one more login attempt
            if (e1.getCode() == 3 || e1.getCode() == 4) {
                // A second failure propagates.
                loginResult = GameService.getInstance().login(subscriberId);
            }
            else {
                throw e1;
            }
        }
        // Server time is in seconds and the offset is in milliseconds. The cast makes the multiply
        // long. Server 1,000,000 s against local 999,998,000 ms gives an offset of 2,000.
        GameContext.timeOffset = (long) loginResult.getServerTime() * 1000L
                - System.currentTimeMillis();
        // Must come before checkInItems, which takes this sync's item values. SyncRunnable later
        // consumes syncData.
        activity.syncData = GameService.getInstance().loadMapView(loginResult.getUser().getId(),
                GameData.noticeVersion);
        GameData.rawEntries = GameService.getInstance().checkInItems(loginResult.getUser().getId(),
                activity.syncData.getItemValues());

    }

    @Override
    protected String startMessage() {
        return "登录中...";
    }

    @Override
    protected void onSuccess() {
        // The player is published only after work succeeded; StartupRunnable reads it.
        GameData.player = loginResult.getUser();
        activity.home.runLoadStep(0);
        activity.startInitThread();
    }

}

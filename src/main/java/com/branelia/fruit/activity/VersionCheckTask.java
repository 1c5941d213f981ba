package com.branelia.fruit.activity;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.core.GameSettings;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.stats.ConfigReader;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.util.TextFormatter;

import java.util.List;

/**
 * Reads the remote config lines, sets version bounds and game settings, then either prompts to
 * update or continues startup.
 */
final class VersionCheckTask extends Invoker {
    final MainActivity activity;

    VersionCheckTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void before() {

    }

    @Override
    protected void onError(GameException e) {
        // Every failure, including the wrapped config read errors, resets home.
        super.onError(e);
        activity.home.resetLoading();
    }

    @Override
    protected String failMessage() {
        return "检查版本失败";
    }

    @Override
    protected void work() throws GameException {
        try {
            List<String> list = ConfigReader.readLines();
            String[] arr;
            for (String line : list) {
                // line format: key,minVer,lastVer,resVer
                if (line.startsWith(GameContext.versionKey + ",")) {
                    arr = line.split(",");
                    // A matching line needs four numeric fields. A short or non-numeric line
                    // throws, and that is rethrown as GameException.
                    activity.minVer = Integer.valueOf(arr[1]);
                    activity.lastVer = Integer.valueOf(arr[2]);
                    activity.resVer = Integer.valueOf(arr[3]);
                }
                if (line.startsWith(GameContext.configKey("speedStat"))) {
                    StringBuilder str = new StringBuilder(line);
                    // The first value read is discarded. The next two set pendingFlag (when
                    // positive) and maxCount.
                    TextFormatter.nextLong(str);
                    GameSettings.pendingFlag = TextFormatter.nextLong(str) > 0;
                    GameSettings.maxCount = (int) TextFormatter.nextLong(str);
                }
                if (line.startsWith(GameContext.configKey("addVer"))) {
                    StringBuilder str = new StringBuilder(line);
                    // Same shape: the first value is discarded and the second is saved.
                    TextFormatter.nextLong(str);
                    GameSettings.saveAddVer((int) TextFormatter.nextLong(str));
                }
            }

        }
        catch (Exception e) {
            throw new GameException("无法连接到服务器检查版本", e);
        }
    }

    @Override
    protected String startMessage() {
        return "检查版本中...";
    }

    @Override
    protected void onSuccess() {
        // Below minVer, declining resets home. Below lastVer, declining continues as if current.
        // Confirming starts the update in both cases.
        if (activity.curVer < activity.minVer) {
            activity.msgConfirm.show("您当前的版本已过期，请更新最新版本进行游戏，是否下载？", new LogoutCallback(activity),
                    new ExpiredCallback(this));
        }
        else if (activity.curVer < activity.lastVer) {
            activity.msgConfirm.show("发现新版本，点击“确认”立刻更新体验新内容，点击“取消”以后再更新。", new LogoutCallback(activity),
                    new UpdateCallback(this));
        }
        else {
            activity.home.loadConfig();
        }
    }

}

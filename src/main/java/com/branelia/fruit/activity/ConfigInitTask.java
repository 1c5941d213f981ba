package com.branelia.fruit.activity;

import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.task.Invoker;

final class ConfigInitTask extends Invoker {
    final MainActivity activity;

    ConfigInitTask(MainActivity activity) {
        super();
        this.activity = activity;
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
        return "获取配置信息失败";
    }

    @Override
    protected void work() throws GameException {
        // resVer comes from VersionCheckTask, so this must run after that check. The resource
        // version is set before the caches load.
        GameContext.setResVer(activity.resVer);
        CacheManager.initAll();
    }

    @Override
    protected String startMessage() {
        return "初始化配置信息...";
    }

    @Override
    protected void onSuccess() {
        activity.home.loginStep();

    }

}

package com.branelia.fruit.activity;

import com.branelia.fruit.image.Callback;

final class UpdateCallback implements Callback {
    final VersionCheckTask versionTask;

    UpdateCallback(VersionCheckTask versionTask) {
        super();
        this.versionTask = versionTask;
    }

    @Override
    public void onComplete() {
        // An optional update was declined, so startup goes on as if the version were current.
        versionTask.activity.home.loadConfig();
    }

}

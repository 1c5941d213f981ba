package com.branelia.fruit.activity;

import com.branelia.fruit.image.Callback;

final class ExpiredCallback implements Callback {
    final VersionCheckTask versionTask;

    ExpiredCallback(VersionCheckTask versionTask) {
        super();
        this.versionTask = versionTask;
    }

    @Override
    public void onComplete() {
        // A required update was declined, so startup is not continued.
        versionTask.activity.home.resetLoading();
    }

}

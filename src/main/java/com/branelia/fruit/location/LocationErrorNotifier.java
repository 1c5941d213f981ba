/*
 * Posted by the backup loop when it falls back to the stored server location. It reads
 * lastLocation when it runs, passes that value to GameContext.onLocation, and then shows a status
 * message saying location failed and the player is at the last login position.
 */
package com.branelia.fruit.location;

import com.branelia.fruit.core.GameContext;

final class LocationErrorNotifier implements Runnable {
    final BackupLocationPlan plan;

    LocationErrorNotifier(BackupLocationPlan plan) {
        this.plan = plan;
    }

    @Override
    public final void run() {
        GameContext.getInstance().onLocation(
                this.plan.tracker.lastLocation);
        GameContext.getInstance().setStatusText(
                "定位功能异常，请检查<br/>您当前处于上次登录位置");
    }
}

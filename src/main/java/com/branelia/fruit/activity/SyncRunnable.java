package com.branelia.fruit.activity;

import android.util.Log;

import com.branelia.fruit.exception.GameException;

final class SyncRunnable implements Runnable {
    final MainActivity activity;
    SyncRunnable(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        try {
            activity.scrollText.refresh();
            // Applies the sync data fetched at login, then drops it. A GameException leaves
            // syncData set.
            activity.heartBeat.dispatchResponse(activity.syncData, false);
            activity.syncData = null;
        }
        catch (GameException e) {
            Log.e("SyncRunnable", "sync failed", e);
        }

    }
}

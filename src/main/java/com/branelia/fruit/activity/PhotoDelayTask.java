package com.branelia.fruit.activity;

import android.content.Intent;

/**
 * Holds an activity result until the activity is ready, then hands it to photoTaker.
 */
final class PhotoDelayTask implements Runnable {
    final MainActivity activity;
    int requestCode;
    int resultCode;
    Intent data;

    public PhotoDelayTask(MainActivity activity, int requestCode, int resultCode,
            Intent data) {
        super();
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public void run() {
        // wait until the activity is ready before handing over the result
        while (!activity.isConfigInited()) {
            try {
                // Polls every 500 ms on the running thread. An interrupt does not end the wait.
                Thread.sleep(500);
            }
            catch (InterruptedException e) {

            }
        }
        activity.photoTaker.onActivityResult(requestCode, resultCode, data);
    }
}

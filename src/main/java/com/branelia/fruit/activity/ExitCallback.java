package com.branelia.fruit.activity;

import com.branelia.fruit.image.Callback;

final class ExitCallback implements Callback {
	final MainActivity activity;

	ExitCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onComplete() {
		// Runs the activity's pause and destroy hooks directly, then kills the process.
		activity.onPause();
		activity.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

}

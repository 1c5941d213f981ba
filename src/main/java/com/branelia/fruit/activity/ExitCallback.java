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
		// Stops the services as onPause does, then kills the process.
		activity.pauseServices();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

}

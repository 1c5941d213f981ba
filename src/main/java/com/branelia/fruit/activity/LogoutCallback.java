package com.branelia.fruit.activity;

import com.branelia.fruit.image.Callback;
import com.branelia.fruit.image.UpdateChecker;

final class LogoutCallback implements Callback {
	final MainActivity activity;

	LogoutCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

	public void onComplete() {
		// Confirming either version prompt starts the update.
		new UpdateChecker().startUpdate();
	}
}

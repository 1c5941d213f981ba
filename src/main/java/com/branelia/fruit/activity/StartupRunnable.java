package com.branelia.fruit.activity;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.service2.GameService;

final class StartupRunnable implements Runnable {
	final MainActivity activity;

	StartupRunnable(MainActivity activity) {
        super();
        this.activity = activity;
    }

	public void run() {
		// GameData.player must already be set, which happens when login succeeds.
		GameService.getInstance().saveUser(GameData.player);
	}

}

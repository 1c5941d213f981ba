/*
 * After the success flag completes, restarts the activity when keepPage is set. Otherwise it goes
 * back and tells the window registered as "home", which must be a HomePage for the cast to
 * succeed, to check the version.
 */
package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.image.Callback;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.ui.HomePage;

final class VerifyDoneCallback implements Callback {
	final VerifyCodeTask task;

	VerifyDoneCallback(VerifyCodeTask task) {
		this.task = task;
	}

	@Override
	public void onComplete() {
		if (task.owner.keepPage)
			task.owner.activity.restart();
		else {
			task.owner.activity.goBack();
			((HomePage) GameContext.getWindow("home")).checkVersion();
		}
	}
}

/*
 * Checks the entered code. work looks up a user from the TEMPUSERID int in owner.prefs (0 if
 * absent) and owner.code, then saves the result through PrefsHelper. On success it shows a flag
 * whose completion runs VerifyDoneCallback, then cancels the request dialog.
 */
package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.storage.PrefsHelper;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.VerifyTask;

final class VerifyCodeTask extends VerifyTask {
	final VerifyRequest owner;

	public VerifyCodeTask(VerifyRequest owner) {
		this.owner = owner;
	}

	@Override
	protected void work() throws GameException {
		PrefsHelper.saveUser(GameService.getInstance().findUserByName(owner.prefs.getInt("TEMPUSERID", 0),
								owner.code, GameContext.getSession()));
	}

	@Override
	protected void onSuccess() {
		GameContext.getInstance().setStringFlagWith("验证成功", true,new VerifyDoneCallback(this));
		owner.cancel();
	}
}

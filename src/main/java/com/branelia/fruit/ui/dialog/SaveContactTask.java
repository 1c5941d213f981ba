/*
 * Background task that saves a contact change gathered by ChangeContactTask. work submits either
 * the new phone number or the new e-mail, with the other argument null. onSuccess copies the value
 * into the dialog's user, updates the user cache, shows a success message with the dialog, and
 * runs the dialog's callback.
 */
package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class SaveContactTask extends Invoker {
	final ChangeContactTask dialog;

	SaveContactTask(ChangeContactTask dialog) {
		this.dialog = dialog;
	}

	@Override
	protected final void work() throws GameException {
		if (dialog.type.equals("cellPhone")) {
			GameService.getInstance().submitRecord(dialog.user.getId(),
					dialog.newValue, null, 0);
		} else {
			GameService.getInstance().submitRecord(dialog.user.getId(),
					null, dialog.newValue, 0);
		}
	}

	@Override
	protected final void onSuccess() {
		// The cached user's id is set to the current player's id before the cache is updated.
		dialog.user.setId(GameData.player.getId());
		if (dialog.type.equals("cellPhone")) {
			dialog.user.setCellPhone(dialog.newValue);
		} else {
			dialog.user.setEmail(dialog.newValue);
		}
		CacheManager.userCache.updateItem(dialog.user);
		GameContext.getInstance().setStringFlagWith("修改成功", true, dialog);
		// Unlike ExchangeTask, this has no null check, so the dialog must have been built with a
		// callback.
		dialog.callback.onComplete();
	}

	@Override
	protected final String failMessage() {
		return "修改失败";
	}

	@Override
	protected final String startMessage() {
		return "正在修改，请稍等...";
	}

}

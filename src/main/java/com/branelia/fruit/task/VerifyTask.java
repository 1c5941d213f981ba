/*
 * Shows a loading dialog around a verification step that does no server work; the dialog opens in
 * before and is cancelled in after.
 */
package com.branelia.fruit.task;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.ui.dialog.LoadingDialog;

public class VerifyTask extends Invoker {

	private LoadingDialog dialog = new LoadingDialog();

	@Override
	protected void before() {
		dialog.showMessage("验证中，请稍等...");
	}

	@Override
	protected String failMessage() {
		return "验证无效，请重试...";
	}

	@Override
	protected void work() throws GameException {
	}

	@Override
	protected final String startMessage() {
		return "验证中，请稍等...";
	}

	@Override
	protected void onSuccess() {
	}

	@Override
	protected final void after() {
		dialog.cancel();
	}
}

/*
 * Runs as an Invoker for a VerifyRequest. The before hook shows a loading dialog, work asks
 * GameService for a user id for the entered account and stores it in private preferences under
 * TEMPUSERID, and after closes the loader. On success it shows a flag whose text depends on
 * owner.type, then cancels the request dialog. For any type other than 0, the flag carries a
 * callback that opens an AutoRetrieveDialog.
 */
package com.branelia.fruit.ui.dialog;

import android.content.Context;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class ResetPasswordTask extends Invoker {
	final VerifyRequest owner;
	private LoadingDialog progressDialog;

	ResetPasswordTask(VerifyRequest owner) {
		progressDialog = new LoadingDialog();
		this.owner = owner;
	}

	@Override
	protected void before() {
		progressDialog.showMessage("验证中，请稍等...");
	}

	@Override
	protected String failMessage() {
		 // The account is passed as the second argument when type is 0, and as the first argument
		 // for any other type.
		 return owner.type==0?"邮箱找回":"手机找回";
	}

	@Override
	protected void work() throws GameException {
		// type 0 sends the code by e-mail, otherwise by phone
		int userId = owner.type == 0 ? GameService
				.getInstance().registerAccount(null, owner.account,
						GameContext.getSession())
				: GameService.getInstance().registerAccount(owner.account, null,
						GameContext.getSession());
		// commit writes synchronously, so the id is stored before onSuccess runs. VerifyCodeTask
		// later reads a TEMPUSERID int from owner.prefs and defaults it to 0.
		GameContext.getInstance()
				.getContext()
				.getSharedPreferences("com.branelia.fruit.tempUserId",
						Context.MODE_PRIVATE).edit().putInt("TEMPUSERID", userId)
				.commit();

	}

	@Override
	protected String startMessage() {
		return "验证中，请稍等...";
	}

	@Override
	protected void onSuccess() {
		String message=owner.type==0?"您的验证码已经发送到指定邮箱，请注意查收":"您的验证码已经通过短信发送";
		GameContext
				.getInstance()
				.setStringFlagWith(message,
						true,owner.type==0?null:new ResetSuccessCallback(this));
		
		owner.cancel();
	}

	@Override
	protected void after() {
		progressDialog.cancel();
	}

}

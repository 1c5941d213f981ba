/*
 * Sends one chat record to the game service in the background. It shows no start message, does
 * nothing on success, and names the message text in its failure notice.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Record;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class SendMessageTask extends Invoker {
	final ChatPanel page;
	Record message;

	public SendMessageTask(ChatPanel p, Record m) {
		page = p;
		message = m;
	}

	@Override
	protected void before() {
	}

	@Override
	protected String failMessage() {
		return "发送消息(" + message.getText() + ")失败";
	}

	@Override
	protected void work() throws GameException {
		GameService.getInstance().sendMessage(message);
	}

	@Override
	protected String startMessage() {
		return null;
	}

	@Override
	protected void onSuccess() {

	}

}

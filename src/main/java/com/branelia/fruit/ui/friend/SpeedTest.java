/*
 * Calls the game service heartbeat four times and records one line per call, either the time in
 * milliseconds or "time out". On success it shows the log in the setting panel's status text.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class SpeedTest extends Invoker {
	final SettingPanel owner;

	StringBuilder log = new StringBuilder();

	SpeedTest(SettingPanel owner) {
		this.owner = owner;
	}

	@Override
	protected void onSuccess() {
		owner.activity.setStatusText(log.toString());
	}

	@Override
	protected String startMessage() {
		return "测试连接服务器网速";
	}

	@Override
	protected String failMessage() {
		return "";
	}

	// times four heartbeat requests to the server
	@Override
	protected void work() {
		long start;
		for (int i = 0; i < 4; i++) {
			start = System.currentTimeMillis();

			try {
				GameService.getInstance().heartbeat();
			} catch (Exception ex) {
				// Any exception counts as a time out and moves on to the next call, so a log might
				// read 120ms<br>time out <br>95ms<br>110ms<br>.
				log.append("time out <br>");
				continue;
			}

			// Left-to-right evaluation subtracts before concatenating, so a call from 1000 to 1120
			// logs 120ms.
			log.append(System.currentTimeMillis() - start + "ms<br>");
		}
	}
}

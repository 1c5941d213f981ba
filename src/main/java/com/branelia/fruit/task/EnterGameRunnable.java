/*
 * Runnable posted by EnterGameInvoker that hands one plant slot value to the poke UI's showData.
 */
package com.branelia.fruit.task;

import com.branelia.fruit.core.GameContext;

final class EnterGameRunnable implements Runnable {
	final EnterGameInvoker invoker;
	Object data;

	public EnterGameRunnable(EnterGameInvoker invoker, Object data) {
		this.invoker = invoker;
		this.data = data;
	}

	@Override
	public final void run() {
		GameContext.getInstance().getPokeUI().showData(data);
	}
}

package com.branelia.fruit.task;

import com.branelia.fruit.exception.GameException;

final class InvokerTask implements Runnable {
	final Invoker invoker;

	InvokerTask(final Invoker invoker) {
		this.invoker = invoker;
	}

	@Override
	public final void run() {
		try {
			// Only GameException is caught; any other exception ends the thread without posting an
			// update, so after() is skipped.
			this.invoker.work();
			invoker.handler.post(new UiUpdater(invoker));
		} catch (GameException error) {
			invoker.handler.post(new UiUpdater(invoker).withError(error));
		}
	}
}

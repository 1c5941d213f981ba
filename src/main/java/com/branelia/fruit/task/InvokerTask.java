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
			this.invoker.work();
			invoker.handler.post(new UiUpdater(invoker));
		} catch (GameException error) {
			invoker.handler.post(new UiUpdater(invoker).withError(error));
		} catch (RuntimeException error) {
			// Any other failure also reaches onError and after(), so the loading tip closes.
			invoker.handler.post(new UiUpdater(invoker).withError(new GameException(error.toString(), error)));
		}
	}
}

/*
 * Puts a confirmation prompt in front of a task: start shows confirmText with this as callback,
 * and only onComplete runs the normal Invoker start.
 */
package com.branelia.fruit.task;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;

public abstract class ConfirmInvoker extends Invoker implements Callback {
	protected abstract String confirmText();

	@Override
	public final void start() {
		GameContext.getInstance().showStringWith(confirmText(), this);
	}

	@Override
	public final void onComplete() {
		super.start();
	}
}

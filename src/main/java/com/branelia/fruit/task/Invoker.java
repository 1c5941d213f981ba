/*
 * Base for background game requests with a fixed lifecycle: start runs before on the calling
 * thread. A new thread then runs work through InvokerTask, which posts UiUpdater back to handler
 * to call onSuccess or onError and finally after.
 */
package com.branelia.fruit.task;

import android.os.Handler;
import android.util.Log;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.game.GameView;

public abstract class Invoker {
	protected GameView ui;
	Handler handler;

	public Invoker() {
		// new Handler() binds to the constructing thread's Looper, so an Invoker must be built on
		// a thread that has one for the callbacks to land there.
		this.handler = new Handler();
		this.ui = GameContext.getInstance();
	}

	protected abstract String startMessage();

	protected abstract void work() throws GameException;

	protected abstract void onSuccess();

	protected abstract String failMessage();

	protected void before() {
		GameContext.getInstance().showToast(startMessage());
	}

	protected void after() {
		GameContext.getInstance().hideLoadingTip();
	}

	protected void onError(GameException error) {
		Log.e("Invoker fail", Log.getStackTraceString(error));
		GameContext.getInstance().setStringFlag(
				failMessage() + ":" + error.getText(), false);
	}

	public void start() {
		before();
		Thread thread = new Thread(new InvokerTask(this));
		thread.start();
	}
}

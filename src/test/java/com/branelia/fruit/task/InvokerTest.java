/*
 * Checks that an Invoker whose work throws an unchecked exception still finishes. The error is
 * expected to reach onError wrapped in a GameException, and after() is expected to run. The test
 * polls on its own thread while idling the main looper, so callbacks posted to the UI thread can
 * run.
 */
package com.branelia.fruit.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A task's worker fails: the error reaches onError on the UI thread and after() still runs. */
@RunWith(RobolectricTestRunner.class)
public final class InvokerTest {

	/**
	 * Records what the Invoker hands back: the error passed to onError and whether after() has
	 * run.
	 */
	static final class FailingTask extends Invoker {
		final RuntimeException failure;
		GameException error;
		boolean afterRan;

		FailingTask(RuntimeException failure) {
			this.failure = failure;
		}

		protected void before() {
		}

		protected String startMessage() {
			return null;
		}

		protected String failMessage() {
			return "failed";
		}

		/**
		 * This throws a RuntimeException rather than a GameException, so the Invoker has to wrap
		 * it itself for onError to receive it.
		 */
		protected void work() throws GameException {
			throw failure;
		}

		protected void onSuccess() {
		}

		protected void onError(GameException e) {
			error = e;
		}

		protected void after() {
			afterRan = true;
		}
	}

	@Before
	public void register() {
		GameContext.register(Robolectric.buildActivity(MainActivity.class).get());
	}

	@Test
	public void anUnexpectedFailureStillEndsTheTask() throws Exception {
		IllegalStateException failure = new IllegalStateException("broken reply");
		FailingTask task = new FailingTask(failure);
		task.start();
		// The loop gives up after 50 passes of 20 ms, about one second. Each pass idles the main
		// looper so that callbacks posted to the UI thread can run.
		for (int i = 0; i < 50 && !task.afterRan; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(task.afterRan);
		assertEquals(failure, task.error.getCause());
	}
}

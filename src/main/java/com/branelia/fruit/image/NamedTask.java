package com.branelia.fruit.image;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for running tasks in separated thread.
 * 
 * 
 */
public abstract class NamedTask implements Runnable {
	// Map containing current running Thread.
	private static Map runningThreads = new HashMap();

	/**
	 * Get the uniq name for such kind of task.
	 */
	public abstract String getTaskName();

	/**
	 * Execution in background thread, skip if same task already running.
	 */
	public abstract void doWork();

	public void run() {
		String taskName = getTaskName();
		if (!runningThreads.containsKey(taskName)
				|| !((Thread) runningThreads.get(taskName)).isAlive()) {
			Thread currentThread = Thread.currentThread();
			currentThread.setName(taskName);
			runningThreads.put(taskName, currentThread);
			doWork();
			runningThreads.remove(taskName);
		}
	}
}

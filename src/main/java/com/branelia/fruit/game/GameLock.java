package com.branelia.fruit.game;

/**
 * The game lock that an animation holds while it plays. It is a gate, not an owner's lock:
 * unlock() may come with no lock() before it (EnterGameInvoker opens the gate when the game
 * is entered).
 */
public final class GameLock {
	private boolean locked;

	public synchronized void lock() {
		while (locked) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
		locked = true;
	}

	public synchronized void unlock() {
		locked = false;
		notifyAll();
	}
}

package com.branelia.fruit.proxy;

import android.util.Log;

import com.branelia.fruit.game.GameView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards proxied calls to the wrapped controller. Failures are logged
 * and the call returns null.
 */
public final class GameControllerProxy implements InvocationHandler {
	private GameView controller;

	public GameControllerProxy(GameView view) {
		this.controller = view;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) {
		Object result = null;
		try {
			result = method.invoke(this.controller, args);
		} catch (Exception e) {
			// Method.invoke wraps the controller's own exception, so its cause is what gets
			// logged; failures without a cause are silently dropped.
			Throwable t = e.getCause();
			if (t != null) {
				Log.e("GameController", t.getMessage(), t);
			}
		}
		// Null whenever the call failed.
		return result;
	}
}

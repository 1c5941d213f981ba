/*
 * Silently reports a new location id to the server and stores it once accepted. before and after
 * are empty, so there is no toast and no loading-tip handling, and onError only logs.
 */
package com.branelia.fruit.task;

import android.util.Log;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.service2.GameService;

public final class RegisterInvoker extends Invoker {
	private long id;

	public RegisterInvoker(long id) {
		this.id = id;
	}

	@Override
	protected final void before() {
	}
	
	@Override
	protected final void onError(GameException error) {
		Log.e("Invoker fail", Log.getStackTraceString(error));
	}
	
	@Override
	protected final String failMessage() {
		return null;
	}

	@Override
	protected final void work() throws GameException {
		// Sends the player's current location code and region code alongside the new id; the
		// stored code changes only in onSuccess.
		GameService.getInstance().sendNotice(GameData.player.getId(), id,
				GameData.player.getLocationCode(), GameData.player.getRegionCode());
	}

	@Override
	protected final String startMessage() {
		return null;
	}

	@Override
	protected final void onSuccess() {
		GameData.player.setLocationCode(id);
	}
	
	@Override
	protected final void after(){
	}
}

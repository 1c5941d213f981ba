/*
 * Loads the player's game state on entry and shows the resulting session. work fetches the map
 * snapshot, checks in its items, resolves references and applies it to GameData. It also posts the
 * first plant slot with op code 1 to the UI, then loads the session with loadHero, which onSuccess
 * titles with the given name and applies.
 */
package com.branelia.fruit.task;

import android.os.Handler;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.LayoutSnapshot;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.ui.dialog.FriendTipDialog;

public final class EnterGameInvoker extends Invoker {
	private String name;
	private Handler handler2;
	Reward session;

	public EnterGameInvoker(String name) {
		super();
		this.handler2 = new Handler();
		this.name = name;
		// Releases the game lock at construction, before start() runs.
		this.ui.getLock().unlock();
	}

	/**
	 * Empty, so a failure shows no message; UiUpdater still calls after, which hides the loading
	 * tip.
	 */
	@Override
	protected final void onError(GameException error) {
	}

	@Override
	protected final String failMessage() {
		return null;
	}

	@Override
	protected final void work() throws GameException {
		try {
			LayoutSnapshot data = GameService.getInstance().loadMapView(
					GameData.player.getId(), GameData.noticeVersion);
			GameData.rawEntries = GameService.getInstance().checkInItems(
					GameData.player.getId(), data.getItemValues());
			CacheManager.resolveRefs(data);
			GameData.applySync(data);
			// the sync lists only the bought skills; the free ones of the level are added back
			GameData.refreshAvailability();
			if (data.plantSlots != null) {
				for (int i = 0; i < data.plantSlots.length; i++) {
					if (data.plantSlots[i].getOpCode() == 1) {
						// handler2 was created on the constructing thread, so the slot value is
						// shown there; the break keeps it to the first match.
						handler2.post(new EnterGameRunnable(this, data.plantSlots[i]
								.getValue()));
						break;
					}
				}
			}
		} catch (GameException e) {
		}
		// A GameException from the snapshot steps is swallowed above, so this still runs; a
		// failure here reaches onError.
		this.session = GameService.getInstance().loadHero(
				GameData.player.getId());
	}

	@Override
	protected final String startMessage() {
		return "进入游戏";
	}

	@Override
	protected final void onSuccess() {
		if(!GameContext.firstLaunch)
			new FriendTipDialog().showContactResult();
		this.session.setTitle(name);
		this.ui.applyReward(this.session);
		this.ui.refreshAccountBar();
	}
}

/*
 * Finds the player's position in GameData.rawEntries on a background thread, then posts a
 * ShowRankRunnable through the rank panel's handler to display it.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.ItemData;
import com.branelia.fruit.util.ViewUtil;

final class FindMyRankThread extends Thread {
	final RankListPanel owner;

	FindMyRankThread(RankListPanel owner) {
		this(owner, (byte) 0);
	}

	private FindMyRankThread(RankListPanel owner2, byte b) {
		super();
		owner = owner2;
		// The constructor runs on the caller's thread, so both rank views are revealed before the
		// scan starts.
		ViewUtil.show(owner.root.findViewById(R.id.textfd));
		ViewUtil.show(owner.root.findViewById(R.id.numberstrs));
	}

	@Override
	public final void run() {
		int i = 0;
		while (i < GameData.rawEntries.size()) {

			// The first entry whose item id equals the player's id wins; when no entry matches,
			// nothing is posted.
			if (GameData.player.getId() == ((ItemData) GameData.rawEntries
					.get(i)).getItemId()) {
				owner.myRank = i;
				owner.handler.post(new ShowRankRunnable(this));
				break;
			}
			i++;
		}
	}
}

/*
 * Runs through the rank panel's handler and writes the friend-rank text. numberstrs gets myRank
 * plus one, so index 0 shows 1, and numberstr gets GameData.unlockedIds.size() plus one.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

final class ShowRankRunnable implements Runnable {
	final FindMyRankThread finder;

	ShowRankRunnable(FindMyRankThread finder) {
		this.finder = finder;
	}

	@Override
	public void run() {
		ViewUtil.setText(finder.owner.rankDesc, "共有");
		ViewUtil.setRichText(finder.owner.root.findViewById(R.id.numberstrs),
				TextFormatter.buildNumberIcons(finder.owner.myRank + 1));
		ViewUtil.setRichText(finder.owner.root.findViewById(R.id.numberstr),
				TextFormatter
						.buildNumberIcons(GameData.unlockedIds.size() + 1));
	}
}

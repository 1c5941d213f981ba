/*
 * Routes clicks from the friend farm page's chat, info and poke buttons to the matching activity
 * action, passing along the page's current farm data.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;

final class FarmButtonListener implements View.OnClickListener {
	final FriendFarmPage farmPage;

	FarmButtonListener(FriendFarmPage page) {
		farmPage = page;
	}

	@Override
	public final void onClick(View view) {
		if (farmPage.chatButton == view)
			farmPage.activity.openChat(farmPage.farmData);
		if (farmPage.infoButton == view)
			farmPage.activity.showUserInfo(farmPage.farmData);
		if (farmPage.pokeButton == view)
			farmPage.activity.showPokeList(farmPage.farmData);
	}
}

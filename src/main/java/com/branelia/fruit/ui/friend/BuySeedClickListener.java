/*
 * Marks the owning seed list for a reload on its next show() and then asks the game context to
 * redraw.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.core.GameContext;

final class BuySeedClickListener implements OnClickListener {
	private SeedListPanel owner;

	public BuySeedClickListener(SeedListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.needRefresh = true;
		GameContext.getInstance().onDraw();
	}

}

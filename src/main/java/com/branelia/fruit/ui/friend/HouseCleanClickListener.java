/*
 * Shared click handler for furniture that needs cleaning. It reads the slot index stored in the
 * view's tag, plays the clean sound and starts a HouseCleanTask for that slot.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.R;
import com.branelia.fruit.sound.SoundPlayer;

final class HouseCleanClickListener implements OnClickListener {

	final HouseDetailView owner;

	HouseCleanClickListener(HouseDetailView owner) {
		this.owner = owner;
	}

	
	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		SoundPlayer.playSound(R.raw.sfx_clean);
		new HouseCleanTask(owner, v,index).start();
	}

}

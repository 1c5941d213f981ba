/*
 * Dialog showing how many times the player's plot was stolen from and sabotaged, and how many
 * catches the dog made. The counts are fixed in the constructor and written out each time show
 * runs. A click on the goLog view closes the dialog and sets the activity to mode 2.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.util.ViewUtil;

public final class PitStatDialog extends BaseDialog implements View.OnClickListener {

	private View view;

	private int stolenCount, badCount, caughtCount;

	public PitStatDialog(int stolenCount, int badCount, int catchCount) {
		this.stolenCount = stolenCount;
		this.badCount = badCount;
		this.caughtCount = catchCount;
		view = activity.getViewAt(R.layout.alert_pit_stat);
		view.findViewById(R.id.goLog).setOnClickListener(this);
	}

	public final void show() {
		ViewUtil.setTextById(view, R.id.steal, "被偷过" + stolenCount + "次");
		ViewUtil.setTextById(view, R.id.doBad, "被陷害了" + badCount + "次");
		// The guard is checked when show runs, not in the constructor, so the dog line follows the
		// player's current guard.
		if (GameData.player.getGuard() == null) {
			ViewUtil.hideById(view, R.id.dogCatch);
		} else {
			ViewUtil.showById(view, R.id.dogCatch);
			ViewUtil.setTextById(view, R.id.dogCatch, "你的狗狗抓了" + caughtCount + "次人");
		}
		showView(view);
	}

	@Override
	public final void onClick(View v) {
		cancel();
		activity.setMode((byte) 2);
	}
}

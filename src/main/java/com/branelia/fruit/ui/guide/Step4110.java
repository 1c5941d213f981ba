/*
 * Shows the level-up alert for level 3. onEnter plays the level-up sound. runStep writes the level
 * as number icons into newLevel, hides the reward area and places the alert. Unlike Step2110, this
 * step does not update the account bar.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

public class Step4110 extends BaseStep {//升级提示
	private View alertView;

	@Override
	protected final void onEnter() {
		SoundPlayer.playSound(R.raw.sfx_level_up);
	}

	@Override
	protected final void showContent() {
		ViewUtil.hide(guiderLayer);
	}

	@Override
	protected final void runStep() {
		alertView = gameScreen.getViewAt(R.layout.alert_upgrade);
		ViewUtil.setText(alertView
				.findViewById(R.id.newLevel), TextFormatter.buildNumberIcons(3));
		ViewUtil.hide(alertView.findViewById(R.id.rewardContent));

		placeAbsolute(alertView, 5, 150);
	}

	@Override
	protected final View getTargetView() {
		return alertView;
	}

	@Override
	protected final void finishStep() {
		// Hides rewardContent again, so it stays hidden even if something showed it while the
		// alert was up.
		ViewUtil.hide(alertView.findViewById(R.id.rewardContent));
	}
}

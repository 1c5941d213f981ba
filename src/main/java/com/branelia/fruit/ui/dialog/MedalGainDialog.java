/*
 * Announces a newly earned medal. The layout and its name, image and description views are looked
 * up once in the constructor; showMedal fills them, plays the achievement sound and shows the
 * dialog.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Medal;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.util.ViewUtil;

public final class MedalGainDialog extends BaseDialog {

	private View view;
	private TextView medalName;
	private ImageView medalImg;
	private TextView medalDesc;
	private Medal medal;

	public MedalGainDialog() {
		view = GameContext.getInstance().getViewAt(R.layout.alert_gain_medal);
		medalName = (TextView)view.findViewById(R.id.medalName);
		medalImg = (ImageView)view.findViewById(R.id.medalImg);
		medalDesc = (TextView)view.findViewById(R.id.medalDesc);
	}
	
	public final void showMedal(Medal medal) {
		this.medal = medal;
		ViewUtil.setText(medalName, this.medal.getName());
		new ViewIconLoader(this.medal.getBackground(), medalImg, (byte) 0);
		ViewUtil.setRichText(medalDesc, this.medal.getDescription());
		
		SoundPlayer.playSound(R.raw.sfx_achievement);
		
		// The views are filled before showView, so the dialog opens with the new medal's content.
		showView(view);
	}

	@Override
	protected final boolean isCloseable() {
		return false;
	}

}

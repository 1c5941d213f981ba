/*
 * Shows one log entry: an icon from its source or farm, a rich-text summary, an optional message,
 * and buttons to poke, add a friend or view info. bindLog decides which buttons are visible and
 * shows the dialog. Any click closes it, then acts on the bound entry's person.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.Notice;
import com.branelia.fruit.task.AddFriendInvoker;
import com.branelia.fruit.ui.guide.UIChecker;
import com.branelia.fruit.util.ViewUtil;

public final class LogDialog extends BaseDialog implements View.OnClickListener {

	private View view = activity.getViewAt(R.layout.alert_log);

	ImageView icon = (ImageView) view.findViewById(R.id.icon);
	TextView descView = (TextView) view.findViewById(R.id.desc);
	TextView msgView = (TextView) view.findViewById(R.id.msg);
	Button pokeButton = (Button) view.findViewById(R.id.poke);
	Button addButton;
	Button infoButton;

	private Notice logEntry;

	public LogDialog() {
		pokeButton.setOnClickListener(this);
		addButton = (Button) view.findViewById(R.id.add);
		addButton.setOnClickListener(this);
		infoButton = (Button) view.findViewById(R.id.info);
		infoButton.setOnClickListener(this);
	}

	public void bindLog(Notice n) {
		logEntry = n;

		ViewUtil.show(icon);
		// The source icon takes precedence over the farm icon; with neither, the icon view is
		// hidden.
		if (n.getSource() != null) {
			new ViewIconLoader(n.getSource().getDescription(), icon, (byte) 0);
		} else if (n.getFarm() != null) {
			new ViewIconLoader(n.getFarm().getIcon(), icon, (byte) 0);
		} else {
			ViewUtil.hide(icon);
		}

		ViewUtil.setRichText(descView, n.buildSummary());

		// Type 8 entries offer adding the person unless GameData.isUnlocked reports them already;
		// all other types offer poking instead.
		if (n.getType() == 8) {
			if (GameData.isUnlocked(n.getPerson())) {
				ViewUtil.hide(addButton);
			} else {
				ViewUtil.show(addButton);
			}
			ViewUtil.hide(pokeButton);
		} else {
			ViewUtil.show(pokeButton);
			ViewUtil.hide(addButton);
		}
		// Below level UIChecker.LV3_STEP_CODE, the poke button is hidden whatever the entry type.
		if (GameData.player.getLevel() < UIChecker.LV3_STEP_CODE) {
			ViewUtil.hide(pokeButton);
		}
		
		// Null or empty text hides the message line; otherwise the text follows a fixed prefix.
		if (n.getText() != null && !"".equals(n.getText())) {
			msgView.setText("\u7559\u8a00\uff1a" + n.getText());
			ViewUtil.show(msgView);
		} else {
			ViewUtil.hide(msgView);
		}

		showView(view);
	}

	@Override
	public void onClick(View v) {
		// The dialog closes on every click; logEntry stays set, so the person can still be read
		// afterwards.
		cancel();
		if (v == addButton) {
			new AddFriendInvoker(logEntry.getPerson()).start();
		} else if (v == pokeButton) {
			GameContext.getInstance().showPokeList(logEntry.getPerson());
		} else if (v == infoButton) {
			GameContext.getInstance().showUserInfo(logEntry.getPerson());
		}
	}

}

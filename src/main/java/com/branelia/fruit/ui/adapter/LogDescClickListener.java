/*
 * Opens the log dialog for the Notice tagged on the tapped view; UserLogAdapter attaches it to log
 * descriptions of notice types other than 12 and 13.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Notice;

final class LogDescClickListener implements OnClickListener {
	
	final UserLogAdapter adapter;
	
	LogDescClickListener(UserLogAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		GameContext.getInstance().createLogDialog().bindLog((Notice) v.getTag());
	}
}

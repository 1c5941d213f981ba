/*
 * Shows the poke list for the person of the Notice tagged on the tapped view; UserLogAdapter
 * attaches it, as pokeClick, to the poke view of each row.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Notice;

final class UserIconClickListener implements OnClickListener {
	
	final UserLogAdapter adapter;
	
	UserIconClickListener(UserLogAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		Notice notice = (Notice) v.getTag();
		GameContext.getInstance().showPokeList(notice.getPerson());
	}

}

/*
 * Learn-button handler that opens the skill list through GameContext, whatever row or view was
 * clicked.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.core.GameContext;

final class LearnSkillListener implements OnClickListener {

	final SkillListAdapter owner;

	LearnSkillListener(SkillListAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View v) {
		GameContext.getInstance().showSkillList();
	}

}

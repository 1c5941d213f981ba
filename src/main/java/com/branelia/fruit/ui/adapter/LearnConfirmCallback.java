/*
 * Completion callback that opens the skill list; SeedClickListener supplies it when the chosen
 * crop needs a skill the player lacks.
 */
package com.branelia.fruit.ui.adapter;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;

final class LearnConfirmCallback implements Callback{
	final SeedClickListener parentClick;
	
	LearnConfirmCallback(SeedClickListener parentClick){
		this.parentClick = parentClick;
	}

	@Override
	public final void onComplete() {
		GameContext.getInstance().showSkillList();
	}
}

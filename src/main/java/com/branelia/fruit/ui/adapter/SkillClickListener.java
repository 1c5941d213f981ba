/*
 * Row click handler for a skill. If GameData.availableItems contains the skill, it opens the skill
 * detail against the adapter's friend; otherwise it sets a string flag asking the player to learn
 * the skill first.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Skill;

final class SkillClickListener implements OnClickListener {

	final SkillListAdapter owner;

	private Skill skill;

	public SkillClickListener(SkillListAdapter adapter, Skill skill) {
		owner = adapter;
		this.skill = skill;
	}

	@Override
	public final void onClick(View v) {
		if (GameData.availableItems.contains(skill)) {
			GameContext.getInstance().showPokeDetail(owner.friend, skill);
		} else {
			GameContext.getInstance().setStringFlag("请先学习技能", false);
		}
	}

}

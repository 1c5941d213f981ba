/*
 * Skill-use task started from the garden dialog; on success it keeps the base handling, flags the
 * skill's name as a success and recomputes the dialog crop's growth.
 */
package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.task.UseSkillTask;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.model.UserInfo;

final class SkillHarvestTask extends UseSkillTask {

	final GardenDialog garden;

	private Skill skill2;
	
	public SkillHarvestTask(GardenDialog garden, Skill skill, Crop crop,
			UserInfo info) {
		super(skill, crop, info);
		this.garden = garden;
		this.skill2 = skill;
	}

	@Override
	protected final void onSuccess() {
		// The skill's reward is applied by the base task.
		super.onSuccess();
		garden.activity.setStringFlag(skill2.getName() + "成功", true);
		// Recomputing growth here means the next refresh tick draws the crop's state after the
		// skill.
		garden.plot.getCrop().refreshGrowth();
	}
}

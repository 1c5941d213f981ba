/*
 * Sorts skills by GameData.checkAvailability so that, for statuses 0, 1 and 2, status 1 comes
 * first, then 2, then 0.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.Skill;

import java.util.Comparator;

final class SkillComparator implements Comparator {
	final SkillListPanel owner;

	SkillComparator(SkillListPanel owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object sb, Object pa) {
		int r;
		if (GameData.checkAvailability((Skill) sb) == 1
				&& GameData.checkAvailability((Skill) pa) == 2) {
			r = -1;
		} else if (GameData.checkAvailability((Skill) sb) == 2
				&& GameData.checkAvailability((Skill) pa) == 0) {
			r = -1;
		} else if (GameData.checkAvailability((Skill) sb) == 1
				&& GameData.checkAvailability((Skill) pa) == 0) {
			r = -1;
		} else if (GameData.checkAvailability((Skill) sb) == GameData
				.checkAvailability((Skill) pa)) {
			r = ((Skill) sb).levelDifference((Skill) pa);
		} else {
			// This branch is reached by the reverse of the three pairs above, such as 2 against 1
			// or 0 against 2, so sb goes after pa.
			r = 1;
		}
		return r;
	}
}

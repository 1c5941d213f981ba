/*
 * Loads skill.csv into Skill objects parsed by Skill.parseSkill and keyed by skill id.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.model.Skill;

public final class SkillTable extends ConfigTable {
    @Override
    public final Object keyOf(final Object o) {
        return ((Skill) o).getId();
    }

    @Override
    public final Object parseRow(final String s) {
        return Skill.parseSkill(s);
    }

    @Override
    public final String getFileName() {
        return "skill.csv";
    }
}

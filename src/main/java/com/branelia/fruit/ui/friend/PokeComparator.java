/*
 * Orders Skill objects by ascending level, then ascending id: levels 2 and 3 give -1; two level-2
 * skills with ids 5 and 3 give 2, so id 3 sorts first.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.model.Skill;

import java.util.Comparator;

final class PokeComparator implements Comparator {

    final PokeListPage page;

    PokeComparator(PokeListPage page) {
        this.page = page;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        Skill s1 = (Skill) arg0;
        Skill s2 = (Skill) arg1;
        if (s1.getLevel() < s2.getLevel())
            return -1;
        else if (s1.getLevel() == s2.getLevel())
            return s1.getId() - s2.getId();
        return 1;
    }
}

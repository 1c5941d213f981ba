/*
 * Orders ExchangeRule objects by ascending grade; Mission.resolveState sorts its tiers with it so
 * that lower grades are checked first.
 */
package com.branelia.fruit.model;

import java.util.Comparator;

final class TierComparator implements Comparator {
    final Mission mission;

    TierComparator(Mission mission) {
        this.mission = mission;
    }

    @Override
    public int compare(Object o1, Object o2) {
        ExchangeRule t1 = (ExchangeRule) o1;
        ExchangeRule t2 = (ExchangeRule) o2;
        return t1.getGrade() - t2.getGrade();
    }
}

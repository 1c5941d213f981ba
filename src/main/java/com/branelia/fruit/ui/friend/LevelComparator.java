/*
 * Sorts ItemInfo entries by ascending template id, taking the difference of the two ids;
 * ProductListPanel uses it to order a building's product rows.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.model.ItemInfo;

import java.util.Comparator;

final class LevelComparator implements Comparator {

	@Override
	public final int compare(Object x, Object y) {
		ItemInfo obj1 = (ItemInfo) x;
		ItemInfo obj2 = (ItemInfo) y;
		return obj1.getTemplate().getTemplateId()
				- obj2.getTemplate().getTemplateId();
	}

	LevelComparator(ProductListPanel panel) {
		this.panel = panel;
	}

	final ProductListPanel panel;
}

/*
 * Orders ItemTemplate objects by ascending template id: ids 7 and 3 compare as 1, so 3 sorts
 * first, and equal ids compare as 0.
 */
package com.branelia.fruit.ui.friend;

import java.util.Comparator;

import com.branelia.fruit.model.ItemTemplate;

final class LevelComparator2 implements Comparator{

	LevelComparator2(FarmScreen farmScreen) {
		this.owner = farmScreen;
	}

	final FarmScreen owner;

	public final int compare(Object first, Object second) {
		ItemTemplate firstTemplate = (ItemTemplate) first;
		ItemTemplate secondTemplate = (ItemTemplate) second;
		if (firstTemplate.getTemplateId() > secondTemplate
				.getTemplateId())
			return 1;
		if (firstTemplate.getTemplateId() < secondTemplate
				.getTemplateId())
			return -1;
		return 0;
	}
}

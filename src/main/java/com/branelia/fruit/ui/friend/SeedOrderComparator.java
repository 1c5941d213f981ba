/*
 * Orders seeds for owner.garden: a higher site effect rate for the garden's kind comes first, then
 * a higher plant stage, and equal rate and stage compare as 0. It reads owner.garden on each call,
 * so garden must be set before sorting.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.model.CropConfig;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.PlantInstance;

import java.util.Comparator;

final class SeedOrderComparator implements Comparator {

	private SeedListPanel owner;

	public SeedOrderComparator(SeedListPanel owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object o1, Object o2) {
		PlantInstance obj1 = (PlantInstance) o1;
		PlantInstance obj2 = (PlantInstance) o2;
		ItemTemplate tmp1 = obj1.getTemplate();
		CropConfig plant1 = CacheManager.getPlant(tmp1);
		
		ItemTemplate tmp2 = obj2.getTemplate();
		CropConfig plant2 = CacheManager.getPlant(tmp2);
		// Example: rates 120 and 100 give -1, so the first seed sorts earlier; with both rates at
		// 100, stages 5 and 3 also give -1.
		if (CacheManager.siteEffectCache.getEffectRate(owner.garden
				.getKind(), (short) plant1.getNameIndex()) > CacheManager.siteEffectCache
				.getEffectRate(owner.garden.getKind(),
						(short) plant2.getNameIndex())) {
			return -1;
		} else if (CacheManager.siteEffectCache.getEffectRate(owner.garden
				.getKind(), (short) plant1.getNameIndex()) == CacheManager.siteEffectCache
				.getEffectRate(owner.garden.getKind(),
						(short) plant2.getNameIndex())) {
			if (CacheManager.getPlant(tmp1).getStage() > CacheManager
					.getPlant(tmp2).getStage()) {
				return -1;
			} else if (CacheManager.getPlant(tmp1).getStage() == CacheManager
					.getPlant(tmp2).getStage()) {
				return 0;
			} else {
				return 1;
			}
		} else {
			return 1;
		}
	}

}

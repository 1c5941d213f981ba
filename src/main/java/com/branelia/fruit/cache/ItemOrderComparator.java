/*
 * Sorts items by quality, highest first, and within equal quality by durability, highest first.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.model.ItemData;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator{
	public final int compare(Object o1, Object o2) {
		ItemData d1 = (ItemData)o1;
		ItemData d2 = (ItemData)o2;
		if(d1.getQuality() == d2.getQuality()){
			// With durabilities 80 and 30 this returns -50, so the 80 comes first.
			return d2.getDurability() - d1.getDurability();
		}
		return d2.getQuality() - d1.getQuality();
	}	
}

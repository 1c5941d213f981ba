/*
 * Sorts CropItems by descending crop priority: priorities 5 and 2 become -5 and -2, and -5 - -2 =
 * -3 puts 5 first.
 */
package com.branelia.fruit.ui.adapter;

import com.branelia.fruit.ui.map.overlay.CropItem;

import java.util.Comparator;

final class GardenComparator implements Comparator {
	final GardenListAdapter owner;

	GardenComparator(GardenListAdapter adapter) {
		this.owner = adapter;
	}

	public int compare(Object o1, Object o2) {
		int p1 = -1 * ((CropItem) o1).getCrop().getInfo().getPriority();
		int p2 = -1 * ((CropItem) o2).getCrop().getInfo().getPriority();
		
		return p1 - p2;
	}
}

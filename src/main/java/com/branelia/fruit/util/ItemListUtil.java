/*
 * Searches, merges and prunes raw lists, keeping the existing instance where an equal one is
 * already present.
 */
package com.branelia.fruit.util;

import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.UserBuilding;

import java.util.Iterator;
import java.util.List;

public final class ItemListUtil {

	/**
	 * Returns the first entry whose user id equals tileId and whose type equals template. Returns
	 * null for a null or empty list.
	 */
	public static UserBuilding findItem(List list, byte template, int tileId) {
		if (list == null || list.size() == 0)
			return null;

		Iterator iter = list.iterator();
		UserBuilding u = null;
		while (iter.hasNext()) {
			u = (UserBuilding) iter.next();
			if (u.getUserId() == tileId && u.getType() == template)
				return u;
		}
		return null;
	}

	public static void mergeItem(List list, UserBuilding u, int tileId) {
		if (list == null)
			return;
		// Matching uses the building's type2 as the type. With no match, u is appended. A match
		// with a different tile id only moves the existing entry. Otherwise u replaces that entry
		// and inherits its non-null slot occupants except slot 4, so u's slot array must be at
		// least as long.
		UserBuilding dest = findItem(list, u.getBuilding().getType2(), tileId);
		if (dest == null) {
			list.add(u);
		} else {
			int index = list.indexOf(dest);
			if (u.getTileId() != dest.getTileId()) {
                dest.setTileId(u.getTileId());
                list.set(index, dest);
            } else {
				ItemTemplate[] templates = dest.getSlotOccupants();
				ItemTemplate t = null;
				for (int i = 0; i < templates.length; i++) {
					t = templates[i];
					if (t != null && i != 4)
						u.getSlotOccupants()[i] = t;
				}
				list.set(index, u);
			}
		}
	}
    public static void removeItemsIn(List dest,List toRemove){
        Iterator it=dest.iterator();
        while(it.hasNext()){
            if(toRemove.contains(it.next()))
                it.remove();
        }
    }

	/**
	 * Afterwards src holds every element of both lists, and any element matched by equals is
	 * replaced by the dest instance. For example, dest [A, B] and src [b, C], where b equals B,
	 * give src [B, C, A].
	 */
	public static void mergeLists(List dest, List src) {
		Iterator iter;
		for (int i = 0; i < src.size(); i++) {
			iter = dest.iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (obj.equals(src.get(i))) {
					src.set(i, obj);
					break;
				}
			}
		}

		iter = dest.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (!src.contains(obj))
				src.add(obj);
		}
	}
}

/*
 * Loads building rows from prop_building.csv and groups them by type into sorted sets, so callers
 * can pick a building by type and level, or the starting building of each type. After the base
 * load fills rows, load resolves each building's requirement ids to item templates from
 * CacheManager.itemCache, so that cache needs to be loaded first. getFirstBuildings combines these
 * sets with the player's own buildings from GameData.slots.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Building;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.util.ItemListUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

public final class BuildingTable extends ConfigTable {
	/**
	 * Maps each type key (a Byte) to a TreeSet of that type's buildings, in the order Building
	 * defines; built by load.
	 */
	private TreeMap buildingsByType;

	/**
	 * Precondition: at least one building of this type was loaded. Scans the type's set and
	 * returns the first building whose level matches, or null if none does.
	 */
	public final Building findBuilding(byte type, byte level) {
		Iterator it = ((TreeSet) buildingsByType.get(type)).iterator();
		Building building;
		while (it.hasNext()) {
			building = (Building) it.next();
			if (building.getLevel2() == level)
				return building;
		}
		building = null;
		return building;
	}

	@Override
	public final Object keyOf(Object row) {
		return ((Building) row).getTemplateId();
	}

	@Override
	public final Object parseRow(String row) {
		return Building.parse(row);
	}

	@Override
	public final String getFileName() {
		return "prop_building.csv";
	}

	@Override
	public final void load() throws GameException {
		super.load();
		buildingsByType = new TreeMap();
		Iterator iterator = rows.keySet().iterator();

		while (iterator.hasNext()) {
			Building building = (Building) getRow(iterator.next());
			short[] requirementIds = building.getRequirementIds();
			ItemTemplate[] requirements = building.getRequirements();
			// Slot i of the requirements array gets the template for id i; an id of 0 leaves that
			// slot null.
			for (int i = 0; i < requirementIds.length; ++i) {
				if (requirementIds[i] != 0)
					requirements[i] = (ItemTemplate) CacheManager.itemCache
							.getRow(requirementIds[i]);
				else
					requirements[i] = null;
			}
			if (!buildingsByType.containsKey(building.getType2()))
				buildingsByType
						.put(building.getType2(), new TreeSet<Building>());
			((TreeSet) buildingsByType.get(building.getType2())).add(building);
		}
	}

	public final List getFirstBuildings() {
		List list = new ArrayList();
		Iterator types = buildingsByType.keySet().iterator();

		while (types.hasNext()) {
			Byte type = (Byte) types.next();
			UserBuilding building = ItemListUtil.findItem(
					GameData.slots, type, GameData.player.getId());
			// When findItem gives nothing for this type, the first entry of the type's sorted set
			// is used; types are visited in ascending key order.
			if (building == null)
				list.add(((TreeSet<Building>) buildingsByType.get(type))
						.first());
			else
				list.add(building.getBuilding());
		}
		return list;
	}
}

/*
 * Loads building_product.csv into ItemInfo rows, sorted by item id with the level value as
 * secondary key, then links each row to other caches. After the base load, each slot id is turned
 * into an item-cache template inside the row's own templates array. Each row also gets an item
 * template looked up by its level value and a building looked up by its item id. CacheManager's
 * item and building caches are read during load, so they have to be usable by then.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Building;
import com.branelia.fruit.model.ItemInfo;
import com.branelia.fruit.model.ItemTemplate;

public final class BuildingProductTable extends DataTable {
    @Override
    public final long getSortKey(final Object o) {
        return ((ItemInfo) o).getItemId();
    }

    @Override
    public final Object parseRow(final String s) {
        return ItemInfo.parse(s);
    }

    @Override
    public final String getTableName() {
        return "building_product.csv";
    }

    @Override
    public final long getSecondaryKey(final Object o) {
        return ((ItemInfo) o).getLevel();
    }

    @Override
    public final void load() throws GameException {
        // The base load fills rows first, and the linking loop below walks only what it parsed.
        super.load();
        for (final Object next : this.rows) {
            final short[] templateIds = ((ItemInfo) next).getSlotIds();
            final ItemTemplate[] templates = ((ItemInfo) next).getSlotTemplates();
            for (int i = 0; i < templateIds.length; ++i) {
                // A zero id marks an empty slot and leaves a null at the same index, so templates
                // stays aligned with templateIds.
                if (templateIds[i] != 0) {
                    templates[i] = (ItemTemplate) CacheManager.itemCache.getRow(templateIds[i]);
                } else {
                    templates[i] = null;
                }
            }
            ((ItemInfo) next).setTemplate((ItemTemplate) CacheManager.itemCache.getRow(Short.valueOf(((ItemInfo) next).getLevel())));
            ((ItemInfo) next).setBuilding((Building) CacheManager.buildingCache.getRow(Short.valueOf(((ItemInfo) next).getItemId())));
        }
    }
}

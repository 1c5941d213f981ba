/*
 * Remembers tile names by packed cell, with x in the high 32 bits and y in the low 32. Names read
 * from the tiles file at load are kept apart from names found later through ConfigReader, and save
 * writes only the latter as key,name lines. isFree and getTileName both look at the 5 by 5 block
 * centred on the given cell, so a name stored for one cell also answers for its neighbours.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.stats.ConfigReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TileCache {
    private HashMap savedTiles;
    private HashMap pendingTiles;

    private TileCache() {
        savedTiles = new HashMap();
        pendingTiles = new HashMap();
    }

    public static TileCache load() {
        TileCache instance = new TileCache();
        List savedDatas = GameContext.getInstance().getFileAccess()
                .readLines("tiles");
        for (Iterator iterator = savedDatas.iterator(); iterator.hasNext();) {
            String line = (String) iterator.next();
            // Text before the first comma is the key and everything after it is the name, so names
            // may contain commas.
            instance.savedTiles.put(Long.valueOf(line.substring(0, line.indexOf(','))),
                    line.substring(line.indexOf(',') + 1, line.length()));
        }
        return instance;
    }

    public final void save() {
        List newData = new ArrayList(pendingTiles.size());
        Iterator iterator = pendingTiles.keySet().iterator();
        do {
            if (!iterator.hasNext())
                break;
            Long x = (Long) iterator.next();
            newData.add((new StringBuilder()).append(x).append(",").append(
                    (String) pendingTiles.get(x)).toString());
        } while (true);
        // The last argument is true only while pending and saved entries together number 300 or
        // fewer.
        GameContext.getInstance().getFileAccess().saveLines("tiles", newData,
                pendingTiles.size() + savedTiles.size() <= 300);
    }

    public final boolean isFree(long cell) {
        // For cell (3 << 32) | 5 this gives x 3 and y 5; the cast keeps just the low 32 bits.
        int x = (int) (cell >> 32);
        int y = (int) (cell & -1L);
        for (int i = x - 2; i <= x + 2; i++) {
            for (int j = y - 2; j <= y + 2; j++) {
                // key of the neighbouring cell: column in the high 32 bits
                long key = (long) i << 32 | (j & 0xFFFFFFFFL);
                if (savedTiles.containsKey(Long.valueOf(key)))
                    return false;
                if (pendingTiles.containsKey(Long.valueOf(key)))
                    return false;
            }

        }

        return true;
    }

    public final String getTileName(long cell) {
        int x = (int) (cell >> 32);
        int y = (int) (cell & -1L);
        for (int i = x - 2; i <= x + 2; i++) {
            for (int j = y - 2; j <= y + 2; j++) {
                // Masking j keeps a negative y, such as -1, from sign-extending into the x bits.
                long key = (long) i << 32 | (j & 0xFFFFFFFFL);
                // The first key in scan order that has a name wins, and for each key the saved
                // names are checked before the pending ones.
                if (savedTiles.containsKey(Long.valueOf(key)))
                    return (String) savedTiles.get(Long.valueOf(key));
                if (pendingTiles.containsKey(Long.valueOf(key))) {
                    return (String) pendingTiles.get(Long.valueOf(key));
                }
            }

        }

        String returnStr;
        // Only a non-blank name is stored, under the exact cell; a null or blank result is
        // returned uncached, so the next call asks ConfigReader again.
        if ((returnStr = ConfigReader.fetchTileName(cell)) != null
                && returnStr.trim().length() != 0)
        {
            pendingTiles.put(Long.valueOf(cell), returnStr);
        }
        return returnStr;
    }
}

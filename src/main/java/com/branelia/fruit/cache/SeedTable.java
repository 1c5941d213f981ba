/*
 * Parses prop_seed.csv rows into CropConfig objects keyed by crop id, reading 23 columns of which
 * 10 are skipped. The first nine columns go through the valueOf methods. Season, name index,
 * experience and rareness come from nextLong and are narrowed by casts.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.model.CropConfig;
import com.branelia.fruit.util.TextFormatter;

public final class SeedTable extends ConfigTable {
    @Override
    public final Object keyOf(final Object o) {
        return ((CropConfig) o).getCropId();
    }

    @Override
    public final Object parseRow(final String s) {
        final CropConfig cropConfig = new CropConfig();
        final StringBuilder sb = new StringBuilder(s);
        cropConfig.setCropId(Short.valueOf(TextFormatter.nextToken(sb)));
        cropConfig.setUnlockLevel(Short.valueOf(TextFormatter.nextToken(sb)));
        cropConfig.setName(TextFormatter.nextToken(sb));
        cropConfig.setGrade(Byte.valueOf(TextFormatter.nextToken(sb)));
        cropConfig.setStage(Byte.valueOf(TextFormatter.nextToken(sb)));
        cropConfig.setGrowTime(Integer.valueOf(TextFormatter.nextToken(sb)));
        cropConfig.setHarvestCount(Integer.valueOf(TextFormatter.nextToken(sb)));
        cropConfig.setYield(Integer.valueOf(TextFormatter.nextToken(sb)));
        cropConfig.setPrice(Integer.valueOf(TextFormatter.nextToken(sb)));
        TextFormatter.nextToken(sb);
        TextFormatter.nextToken(sb);
        // The narrowing casts wrap out-of-range values, so 200 becomes -56 as a byte.
        cropConfig.setSeason((byte) TextFormatter.nextLong(sb));
        cropConfig.setNameIndex((byte) TextFormatter.nextLong(sb));
        cropConfig.setExpReward((short) TextFormatter.nextLong(sb));
        // Eight columns are skipped before rareness, the last column read.
        TextFormatter.nextToken(sb);
        TextFormatter.nextToken(sb);
        TextFormatter.nextToken(sb);
        TextFormatter.nextToken(sb);
        TextFormatter.nextToken(sb);
        TextFormatter.nextToken(sb);
        TextFormatter.nextToken(sb);
        TextFormatter.nextToken(sb);
        cropConfig.setRareness((byte) TextFormatter.nextLong(sb));
        return cropConfig;
    }

    @Override
    public final String getFileName() {
        return "prop_seed.csv";
    }
}

/*
 * Parses prop_quest.csv rows into Detail objects keyed by id. Columns are read in order, and the
 * third, ninth, tenth, twelfth and thirteenth are discarded. Numeric columns go through the Short,
 * Byte and Integer valueOf methods, so a value that is not a number or is out of range throws
 * NumberFormatException.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.model.Detail;
import com.branelia.fruit.util.TextFormatter;

public final class QuestTable extends ConfigTable {
    @Override
    public final Object keyOf(final Object o) {
        return ((Detail) o).getId();
    }

    @Override
    public final Object parseRow(final String s) {
        final Detail detail = new Detail();
        final StringBuilder sb = new StringBuilder(s);
        detail.setId(Short.valueOf(TextFormatter.nextToken(sb)));
        detail.setKind(Byte.valueOf(TextFormatter.nextToken(sb)));
        TextFormatter.nextToken(sb);
        detail.setLevel(Byte.valueOf(TextFormatter.nextToken(sb)));
        detail.setTier(Byte.valueOf(TextFormatter.nextToken(sb)));
        detail.setName(TextFormatter.nextToken(sb));
        detail.setDescription(TextFormatter.nextToken(sb));
        detail.setIconName(TextFormatter.nextToken(sb));
        TextFormatter.nextToken(sb);
        TextFormatter.nextToken(sb);
        detail.setCost(Integer.valueOf(TextFormatter.nextToken(sb)));
        TextFormatter.nextToken(sb);
        TextFormatter.nextToken(sb);
        detail.setRank(Byte.valueOf(TextFormatter.nextToken(sb)));
        return detail;
    }

    @Override
    public final String getFileName() {
        return "prop_quest.csv";
    }
}

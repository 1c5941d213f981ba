/*
 * Parses quest_effect.csv rows into Entry objects from the first four columns (id, kind, count and
 * price). It reads two more columns without using them. Rows sort by id, with kind as the
 * secondary key.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.model.Entry;
import com.branelia.fruit.util.TextFormatter;

public final class QuestEffectTable extends DataTable {
    @Override
    public final long getSortKey(final Object o) {
        return ((Entry) o).getId();
    }

    @Override
    public final Object parseRow(final String s) {
        final Entry entry = new Entry();
        final StringBuilder sb = new StringBuilder(s);
        entry.setId(Short.valueOf(TextFormatter.nextToken(sb)));
        entry.setKind(Byte.valueOf(TextFormatter.nextToken(sb)));
        entry.setCount(Integer.valueOf(TextFormatter.nextToken(sb)));
        entry.setPrice(Integer.valueOf(TextFormatter.nextToken(sb)));
        TextFormatter.nextToken(sb);
        TextFormatter.nextToken(sb);
        return entry;
    }

    @Override
    public final String getTableName() {
        return "quest_effect.csv";
    }

    @Override
    public final long getSecondaryKey(final Object o) {
        return ((Entry) o).getKind();
    }
}

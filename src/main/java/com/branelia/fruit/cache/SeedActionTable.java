/*
 * Parses prop_seed_action.csv rows into ExchangeRule objects, sorted by id with grade as the
 * secondary key. Each row has four rule columns (id, grade, tier and amount), followed by two
 * OrderLine groups, from and to, each holding index, count, cost and duration. After the base
 * load, each nonzero index is linked to a skill-cache row, and every rule gets the item template
 * with its own id. The skill and item caches must therefore be usable when load runs.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.ExchangeRule;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.OrderLine;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.util.TextFormatter;

public final class SeedActionTable extends DataTable {
    @Override
    public final long getSortKey(final Object o) {
        return ((ExchangeRule) o).getId();
    }

    @Override
    public final Object parseRow(final String s) {
        final ExchangeRule exchangeRule = new ExchangeRule();
        final StringBuilder sb = new StringBuilder(s);
        exchangeRule.setId(Short.valueOf(TextFormatter.nextToken(sb)));
        exchangeRule.setGrade(Byte.valueOf(TextFormatter.nextToken(sb)));
        exchangeRule.setTier(Byte.valueOf(TextFormatter.nextToken(sb)));
        exchangeRule.setAmount(Integer.valueOf(TextFormatter.nextToken(sb)));
        final OrderLine from = new OrderLine();
        from.setIndex(Short.valueOf(TextFormatter.nextToken(sb)));
        from.setCount(Integer.valueOf(TextFormatter.nextToken(sb)));
        from.setCost(Integer.valueOf(TextFormatter.nextToken(sb)));
        from.setDuration(Integer.valueOf(TextFormatter.nextToken(sb)));
        exchangeRule.setFrom(from);
        final OrderLine to = new OrderLine();
        to.setIndex(Short.valueOf(TextFormatter.nextToken(sb)));
        to.setCount(Integer.valueOf(TextFormatter.nextToken(sb)));
        to.setCost(Integer.valueOf(TextFormatter.nextToken(sb)));
        to.setDuration(Integer.valueOf(TextFormatter.nextToken(sb)));
        exchangeRule.setTo(to);
        return exchangeRule;
    }

    @Override
    public final String getTableName() {
        return "prop_seed_action.csv";
    }

    @Override
    public final void load() throws GameException {
        super.load();
        for (final Object next : this.rows) {
            final short index = ((ExchangeRule) next).getFrom().getIndex();
            // An index of 0 means no skill, and the line's category is left unset.
            if (index != 0) {
                ((ExchangeRule) next).getFrom().setCategory((Skill) CacheManager.skillCache.getRow(Short.valueOf(index)));
            }
            // The to line follows the same zero rule as the from line.
            if (((ExchangeRule) next).getTo().getIndex() != 0) {
                ((ExchangeRule) next).getTo().setCategory((Skill) CacheManager.skillCache.getRow(Short.valueOf(((ExchangeRule) next).getTo().getIndex())));
            }
            ((ExchangeRule) next).setItem((ItemTemplate) CacheManager.itemCache.getRow(Short.valueOf(((ExchangeRule) next).getId())));
        }
    }

    @Override
    public final long getSecondaryKey(final Object o) {
        return ((ExchangeRule) o).getGrade();
    }
}

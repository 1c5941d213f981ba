package com.branelia.fruit.model;

import java.util.ArrayList;
import java.util.List;

public final class LayoutSnapshot {
    public ListDelta[]   crates;
    public ListDelta[]   bridges;
    public ListDelta[]   pits;
    public ListDelta[]   spires;
    public ListDelta[]   banners;
    public ListDelta[]   gates;
    public ListDelta[]   roads;
    public ListDelta[]   towers;
    public ListDelta[]   traps;
    public ListDelta[]   walls;
    public ListDelta[]   troops;
    public ListDelta[]   items;

    public ListDelta                         header;

    public int                               score;
    public int                               level;

    public final List getItemValues() {
        List vs = new ArrayList();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                vs.add(items[i].getValue());
            }
        }
        return vs;
    }
}

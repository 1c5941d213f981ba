/*
 * Groups layout changes by category as public arrays of ListDelta, alongside a header delta, a
 * notice version and a level; all fields are public and set directly.
 */
package com.branelia.fruit.model;

import java.util.ArrayList;
import java.util.List;

public final class LayoutSnapshot {
    public ListDelta[]   progresses;
    public ListDelta[]   plantSlots;
    public ListDelta[]   records;
    public ListDelta[]   notices;
    public ListDelta[]   medals;
    public ListDelta[]   missions;
    public ListDelta[]   skills;
    public ListDelta[]   skillIds;
    public ListDelta[]   plantInstances;
    public ListDelta[]   buildings;
    public ListDelta[]   crops;
    public ListDelta[]   items;

    public ListDelta                         header;

    public int                               noticeVersion;
    public int                               level;

    /**
     * Builds a new list with each items delta's value in array order; when items is null the
     * result is empty, not null.
     */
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

/*
 * Pairs a Rank, whose tier serves as the operation code, with a value, and applies that operation
 * to a list.
 */
package com.branelia.fruit.model;

import java.util.List;

public final class ListDelta {
    private Rank op;

    private Object value;

    public final byte getOpCode() {
        return op.getTier();
    }

    public final void setOp(Rank rank) {
        op = rank;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    /**
     * setOp must have run first, since op.getTier() is read unguarded. indexOf uses the value's
     * equals to find a match. Tiers 0, 1 and 3 add the value when it is absent; otherwise they
     * update the existing entry in place through Copyable, or replace it. Tier 2 removes the first
     * match if there is one, and any other tier leaves the list unchanged.
     */
    public final void applyTo(List list) {
        int index = list.indexOf(value);

        switch (op.getTier()) {
            case 0:
            case 1:
            case 3:
                if (index == -1) {
                    list.add(value);
                } else {
                    Object v = list.get(index);
                    if (v instanceof Copyable) {
                        ((Copyable) v).copyFrom(value);
                    } else {
                        list.set(index, value);
                    }
                }
                break;
            case 2:
                if (index != -1) {
                    list.remove(index);
                }
                break;
            default:
                break;
        }
    }

    public final Rank getOp() {
        return op;
    }

    public final Object getValue() {
        return value;
    }
}

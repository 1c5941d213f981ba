/*
 * Mutable holder for a notice with a byte kind, a short priority and a text label; setLabel stores
 * its argument, named icon, in label.
 */
package com.branelia.fruit.model;

public final class Notice2 {
    private byte                             kind;

    private short                            priority;

    private String                           label;

    public byte getKind() {
        return kind;
    }

    public void setLabel(String icon) {
        this.label = icon;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setPriority(short priority) {
        this.priority = priority;
    }

    public short getPriority() {
        return priority;
    }

    public String getLabel() {
        return label;
    }
}

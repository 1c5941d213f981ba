/*
 * Mutable text entry keyed by a short code, holding a name, a description, a tooltip and a url;
 * equality looks only at the code.
 */
package com.branelia.fruit.model;

public final class EntryText {
    private short            code;
    private String           name;
    private String           description;
    private String           tooltip;
    private String           url;

    public short getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(short code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Entries with the same code are equal even when their texts differ, so a list lookup through
     * indexOf finds an entry by code alone.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        EntryText other = (EntryText) obj;
        return code == other.code;
    }
}

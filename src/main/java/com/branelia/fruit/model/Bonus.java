/*
 * Mutable holder for a text label and a short amount; the amount is limited to the short range of
 * -32768 to 32767.
 */
package com.branelia.fruit.model;

public final class Bonus {
    private short                            amount;

    private String                           label;

    public short getAmount() {
        return amount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAmount(short amount) {
        this.amount = amount;
    }

    public String getLabel() {
        return label;
    }
}

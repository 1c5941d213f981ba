/*
 * One step posted to the UI thread by SellRepeater: if the repeater's continuous flag is true it
 * increases the dialog's amount, otherwise it decreases it.
 */
package com.branelia.fruit.ui.dialog;

final class SellTick implements Runnable {
    final SellRepeater repeater;

    SellTick(SellRepeater repeater) {
        this.repeater = repeater;
    }

    @Override
    public final void run() {
        if (repeater.continuous)
            repeater.owner.increaseAmount();
        else
            repeater.owner.decreaseAmount();
    }
}

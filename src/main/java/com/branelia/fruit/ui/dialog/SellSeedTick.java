/*
 * One step posted to the UI thread by SellSeedRepeater: if the repeater's continuous flag is true
 * it increases the dialog's amount, otherwise it decreases it.
 */
package com.branelia.fruit.ui.dialog;

final class SellSeedTick implements Runnable {
    final SellSeedRepeater repeater;

    SellSeedTick(SellSeedRepeater repeater) {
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

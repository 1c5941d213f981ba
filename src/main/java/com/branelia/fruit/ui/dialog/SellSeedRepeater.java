/*
 * Loop run on its own thread by a SellSeedDialog long press: while the dialog's pressed flag stays
 * true it posts a SellSeedTick, and continuous decides whether each tick raises or lowers the
 * amount.
 */
package com.branelia.fruit.ui.dialog;

final class SellSeedRepeater implements Runnable {
    final SellSeedDialog owner;
    boolean continuous;

    public SellSeedRepeater(final SellSeedDialog dialog, final boolean b) {
        this.owner = dialog;
        this.continuous = b;
    }

    @Override
    public final void run() {
        // steps the amount every 100 ms while the button stays pressed
        while (owner.pressed) {
            // Posting moves each step onto the UI thread, because the dialog's views may only be
            // changed there.
            owner.rootView.post(new SellSeedTick(this));
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
            }
        }
    }
}

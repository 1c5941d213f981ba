/*
 * Loop run on its own thread by a SellDialog long press: while the dialog's pressed flag is true
 * it posts a SellTick, and continuous decides whether each tick raises or lowers the amount.
 */
package com.branelia.fruit.ui.dialog;

final class SellRepeater implements Runnable {
    final SellDialog owner;
    boolean continuous;

    public SellRepeater(final SellDialog dialog, final boolean b) {
        this.owner = dialog;
        this.continuous = b;
    }

    @Override
    public final void run() {
        // steps the amount every 100 ms while the button stays pressed
        while (owner.pressed) {
            // Posting moves each step onto the UI thread, because the dialog's views may only be
            // changed there.
            owner.rootView.post(new SellTick(this));
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
            }
        }
    }
}

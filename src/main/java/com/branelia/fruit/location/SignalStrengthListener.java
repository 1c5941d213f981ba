/*
 * Copies each signal strength value reported by the telephony callback into the cell locator's
 * signalStrength field, where the locator can read it later.
 */
package com.branelia.fruit.location;

import android.telephony.PhoneStateListener;

final class SignalStrengthListener extends PhoneStateListener {
    final CellLocator cellLocator;

    SignalStrengthListener(CellLocator cellLocator) {
        this.cellLocator = cellLocator;
    }

    @Override
    public final void onSignalStrengthChanged(int strength) {
        super.onSignalStrengthChanged(strength);
        this.cellLocator.signalStrength = strength;
    }
}

package com.branelia.fruit.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.branelia.fruit.core.GameContext;

/**
 * The backup position from the phone's cell: the network provider's last fix, which the system
 * computes from the serving cell. It also keeps the cell signal strength up to date.
 */
final class CellLocator {
	/** The GSM signal strength (asu, 0-31, 99 unknown), fed by SignalStrengthListener. */
	int signalStrength = 99;
	private final Context context;

	CellLocator() {
		context = GameContext.getInstance().getContext();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			tm.listen(new SignalStrengthListener(this), PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
		} catch (RuntimeException e) {
			// Without the phone permission only the strength stays unknown.
		}
	}

	/** The cell fix, or null when the network provider has none or may not be asked. */
	Location locate() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			return lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (RuntimeException e) {
			return null;
		}
	}
}

/*
 * Holds one garden-user row's looked-up views, kept on the row's tag for reuse.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.widget.TextView;

final class GardenUserHolder {
	View whoView;
	View iconView;
	TextView nameView;
	TextView levelView;
	View stateView;
}

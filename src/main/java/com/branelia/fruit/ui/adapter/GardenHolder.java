/*
 * Holds one garden row's looked-up views, kept on the row's tag for reuse.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;

final class GardenHolder {
	View plantIcon;
	View oreState;
	View gardenIcon;
	View gardenName;
	View distance;
	View finder;
}

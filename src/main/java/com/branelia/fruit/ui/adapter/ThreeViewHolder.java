/*
 * Holds references to three child views of one row for reuse across binds.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;

final class ThreeViewHolder {
	View firstView;
	View secondView;
	View thirdView;
}

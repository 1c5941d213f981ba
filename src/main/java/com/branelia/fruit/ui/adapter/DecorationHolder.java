/*
 * Holds one decoration cell's looked-up views, kept on the cell's tag for reuse.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.widget.ImageView;

final class DecorationHolder {
	View itemIcon;
	View itemPrice;
	ImageView moneyIcon;
	View price;
	View itemName;
}

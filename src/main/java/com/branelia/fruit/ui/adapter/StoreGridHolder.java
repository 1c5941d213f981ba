package com.branelia.fruit.ui.adapter;

import android.view.View;

/**
 * Child views of one store grid cell, cached on its root tag.
 */
final class StoreGridHolder {
	View itemName;
	View itemIcon;
	View cropLevel;
	View itemCount;
	View lock;
	View quality;
	View topExp;
	View topMoney;
}
